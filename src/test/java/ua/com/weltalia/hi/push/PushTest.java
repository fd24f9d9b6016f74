/*
 * Robolectric tests of push handling. push hands a GCM receive intent with a JSON message to
 * GcmBroadcastReceiver and checks that it started GcmIntentService. It then runs that service's
 * onHandleIntent directly and returns the notification posted with id 0, or null if none was. tap
 * gives the intent that the notification would open, and the tests launch it to see where it
 * leads. Users, the server and the feed come from FeedTest.
 */
package ua.com.weltalia.hi.push;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.*;
import ua.com.weltalia.hi.feed_activity_fragments.FeedTest;
import ua.com.weltalia.hi.feed_activity_fragments.FriendsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends FeedTest {

    /** Delivers a push to the receiver as GCM would, runs the service it starts, and returns the notification shown. */
    private Notification push(String type, long id) {
        // The JSON carries k, the message and friend counts, the type and the id.
        return push("{\"k\":\"12345\",\"messages\":1,\"friends\":2,\"type\":\"" + type + "\",\"id\":" + id + "}");
    }

    private Notification push(String message) {
        new SharedPrefs_(app).edit().getDeviceKey().put("key-12345").apply();
        // Cleared so that getNextStartedService returns the service started by this push, not one
        // from an earlier push.
        shadowOf(app).clearStartedServices();
        new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the work on the test thread, so the notification is
        // there when this returns.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // The shadow returns the notification posted with id 0 and no tag, or null when nothing
        // was posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private static Intent tap(Notification notification) {
        // The intent saved inside the notification's PendingIntent, ready to start an activity
        // with.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messagePushOpensTheChat() throws Exception {
        LogInResponse bob = newUser(anEmail(), "Bob", "Pusher");
        LogInResponse ann = newUser(anEmail(), "Ann", "Pushed");
        Phone bobs = new Phone(server.url(), bob);
        bobs.say(ann.id_user, "Ping");
        // Bob's message is on the server before the push arrives, so the chat the push opens has
        // it to show.
        bobs.closeBlocking();

        Notification shown = push("new_message", bob.id_user);
        assertEquals("You have a new message", shadowOf(shown).getContentText().toString());

        // A20: the notification opens the chat with Bob.
        ActivityController<MessageFromNotificationActivity_> opened = Robolectric.buildActivity(MessageFromNotificationActivity_.class, tap(shown)).setup();
        // This test builds its own controller, so it has to pause, stop and destroy it itself at
        // the end.
        Activity chat = opened.get();
        // The messages load after setup returns; the test waits until a message row exists.
        waitFor(() -> chat.findViewById(R.id.message_text_textview) != null);
        assertEquals("Ping", text(chat.findViewById(R.id.messages_recycler_view), R.id.message_text_textview));
        assertTrue(chat.findViewById(R.id.messages_recycler_view).isShown());
        opened.pause().stop().destroy();
    }

    @Test
    public void aPushWithoutItsCountsIsDroppedAndLetsTheDeviceSleep() {
        // Without the messages and friends counts, no notification is posted.
        assertNull(push("{\"k\":\"12345\",\"type\":\"new_post\"}"));
        // Expects that a wake lock was taken and then released. If none was ever taken,
        // getLatestWakeLock is null and the test fails.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void friendPushOpensTheFriendsScreen() throws Exception {
        newUser(anEmail(), "Ann", "Pushed");
        Notification shown = push("new_friend", 0);
        assertEquals("You have a new friend request", shadowOf(shown).getContentText().toString());

        // The inherited controller field is used here, so FeedTest's own teardown can handle it.
        controller = Robolectric.buildActivity(FeedActivity_.class, tap(shown)).setup();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FriendsFragment_);
    }

    @Test
    public void whileTheFeedRunsPushesGoToItNotTheStatusBar() throws Exception {
        newUser(anEmail(), "Ann", "Pushed");
        feed();
        // A running-task list whose base activity is the feed makes the app see the feed in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, FeedActivity_.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));

        // Neither push may reach the status bar while the feed runs; instead the feed must end up
        // showing the profile fragment.
        assertNull(push("new_message", 1));
        assertNull(push("new_post", 0));
        waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof ProfileFragment_);
    }
}
