package ua.com.weltalia.hi.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.activities.MessageFromNotificationActivity_;
import ua.com.weltalia.hi.feed_activity_fragments.FeedTest;
import ua.com.weltalia.hi.feed_activity_fragments.FriendsFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends FeedTest {

    /** Delivers a push to the receiver as GCM would, then runs the service it starts. */
    private void push(String type, long id) {
        new SharedPrefs_(app).edit().getDeviceKey().put("key-12345").apply();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "{\"k\":\"12345\",\"messages\":1,\"friends\":2,\"type\":\"" + type + "\",\"id\":" + id + "}");
        shadowOf(app).clearStartedServices();
        new GcmBroadcastReceiver().onReceive(app, gcm);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messagePushOpensTheChat() throws Exception {
        LogInResponse bob = newUser(anEmail(), "Bob", "Pusher");
        LogInResponse ann = newUser(anEmail(), "Ann", "Pushed");
        Phone bobs = new Phone(server.url(), bob);
        bobs.say(ann.id_user, "Ping");
        bobs.closeBlocking();

        push("new_message", bob.id_user);
        Notification shown = notification();
        assertEquals("You have a new message", shadowOf(shown).getContentText().toString());

        // A20: the notification opens the chat with Bob.
        Intent chat = tap(shown);
        assertEquals(MessageFromNotificationActivity_.class.getName(), chat.getComponent().getClassName());
        MessageFromNotificationActivity_ activity = Robolectric.buildActivity(MessageFromNotificationActivity_.class, chat).setup().get();
        final RecyclerView messages = (RecyclerView) activity.findViewById(R.id.messages_recycler_view);
        waitFor(() -> messages.getChildCount() == 1 && text(messages.getChildAt(0), R.id.message_text_textview).equals("Ping"));
        assertTrue(messages.isShown());
        activity.finish();
    }

    @Test
    public void friendPushOpensTheFriendsScreen() throws Exception {
        newUser(anEmail(), "Ann", "Pushed");
        push("new_friend", 0);
        Notification shown = notification();
        assertEquals("You have a new friend request", shadowOf(shown).getContentText().toString());

        controller = Robolectric.buildActivity(FeedActivity_.class, tap(shown)).setup();
        waitFor(() -> true);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FriendsFragment_);
    }

    @Test
    public void whileTheFeedRunsPushesGoToItNotTheStatusBar() throws Exception {
        newUser(anEmail(), "Ann", "Pushed");
        feed();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, FeedActivity_.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        push("new_message", 1);
        assertNull(notification());

        push("new_post", 0);
        assertNull(notification());
        waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof ProfileFragment_);
    }
}
