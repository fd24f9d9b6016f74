/*
 * Shared base for the feed, drawer and profile tests: it records every EventBus event, builds a
 * FeedActivity_ whose controller it closes after each test, and offers helpers that create and
 * link accounts through call(), upload photos, and wait for fragments, walls and rows to appear.
 * Waits are built on waitFor. until also moves the Robolectric clock 20 ms on each check and
 * settle moves it a whole second, because screens schedule delayed work that does not run until
 * the clock reaches it. Lookups such as screen, wall and row wait first and read afterwards, so
 * they return views that exist.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.ImagePreviewFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.FileTransfer;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;


/** What the feed, drawer and profile tests share. */
public abstract class AppTest extends ServerTest {
    /**
     * onEvent(Object) accepts every event type, so everything the bus delivers is kept; the list
     * allows reading while deliveries add to it.
     */
    public static class Recorder {
        public final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(Object event) {
            events.add(event);
        }
    }

    /**
     * Registered in listen before each test and unregistered in close after it.
     */
    protected final Recorder bus = new Recorder();
    /**
     * Null until feedActivity is called, so close only tears down an activity that a test actually
     * built.
     */
    private ActivityController<FeedActivity_> controller;

    @Before
    public void listen() {
        EventBus.getDefault().register(bus);
    }

    @After
    public void close() {
        // Runs pending delayed work first, so work the test queued runs while the activity still
        // exists.
        settle();
        // Pause and stop come before destroy, following the order Android uses when it leaves an
        // activity.
        if (controller != null) controller.pause().stop().destroy();
        EventBus.getDefault().unregister(bus);
    }

    /**
     * The surname is always "Tester", so the full name shown is the given name plus " Tester",
     * which wallOf relies on.
     */
    protected LogInResponse user(String name) throws Exception {
        return newUser(anEmail(), name, "Tester");
    }

    /** A second of the app's clock, so the screens' delayed work runs while they are shown. */
    protected static void settle() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowLooper.idleMainLooper();
    }

    /** waitFor with the app's clock running, for delayed work such as Picasso's deliveries. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return condition.call();
        });
    }

    protected void await(Class<?> type) throws Exception {
        waitFor(() -> bus.events.stream().anyMatch(type::isInstance));
    }

    protected static void befriend(LogInResponse a, LogInResponse b) throws Exception {
        // Each side sends add_friend to the other, so the friendship is mutual.
        call(a, "add_friend", "id_friend", b.id_user);
        call(b, "add_friend", "id_friend", a.id_user);
    }

    protected static void wallPosts(LogInResponse u, String... texts) throws Exception {
        for (String text : texts) call(u, "add-user-post", "text", text);
    }

    /** Uploads a picture to the user's photos as the app does; its id. */
    protected static String uploadPhoto(LogInResponse u) throws Exception {
        // Fetches any.png from the server's files into a temporary file, so the upload sends real
        // image bytes.
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), new URL(server.url().replace("api", "files/any.png")).openStream().readAllBytes());
        // Only constructed with the user's token; the wait below is what shows the upload has
        // finished.
        new FileTransfer(null, file.getPath(), u.token, 0);
        waitFor(() -> call(u, "getPhotos").contains("preview"));
        // Returns the id of the first entry in the user's photos array.
        return JsonParser.parseString(call(u, "getPhotos")).getAsJsonObject().getAsJsonArray("photos").get(0).getAsJsonObject().get("id").getAsString();
    }

    protected FeedActivity_ feedActivity() {
        controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        return controller.get();
    }

    protected static Fragment shown(FeedActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** The wall once the profile of that name has loaded. */
    protected static ListView wall(FeedActivity_ activity, String name) throws Exception {
        // The name is matched too, so a profile fragment that still shows someone else does not
        // count.
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && shown(activity).getView() != null
                && name.equals(text(shown(activity).getView(), R.id.user_name)));
        return (ListView) shown(activity).getView().findViewById(R.id.list);
    }

    /** A user's wall opened as a search result opens it: a sticky Bundle with the id and the token. */
    protected static ListView wallOf(FeedActivity_ activity, LogInResponse user) throws Exception {
        Bundle data = new Bundle();
        data.putLong("user_id", user.id_user);
        data.putString("token", user.token);
        // Sticky so the profile finds the Bundle whenever it subscribes; the name waited for is
        // the user's name plus the Tester surname user() gives.
        EventBus.getDefault().postSticky(data);
        return wall(activity, user.name + " Tester");
    }

    protected static String postText(ListView wall, int row) {
        // Adds the header count because getItemAtPosition counts headers first: with one header,
        // row 0 is position 1.
        return ((Post) wall.getItemAtPosition(row + wall.getHeaderViewsCount())).getText();
    }

    protected static void previewShowsOnePicture(FeedActivity_ activity) throws Exception {
        ViewPager pages = (ViewPager) screen(activity, ImagePreviewFragment.class).findViewById(R.id.view_pager);
        // One page whose image view has a drawable, once the clock has run far enough for the
        // image to arrive.
        until(() -> pages.getChildCount() == 1
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.currentImageView)).getDrawable() != null);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View screen(FeedActivity_ activity, Class<?> type) throws Exception {
        // Waits until a fragment of that type is shown and has its view, then returns that view.
        waitFor(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return shown(activity).getView();
    }

    /** The list's row whose view of that id shows the text, once there is one. */
    protected static View row(ViewGroup list, int id, String text) throws Exception {
        // Looks the row up again after the wait, because the wait only reports that it exists.
        waitFor(() -> childWithText(list, id, text) != null);
        return childWithText(list, id, text);
    }

    private static View childWithText(ViewGroup list, int id, String text) {
        // Only laid-out children are scanned, so a row scrolled out of view is not found; the
        // first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children without that view are skipped, which keeps text() from failing on a missing
            // view.
            if (child.findViewById(id) != null && text.equals(text(child, id))) return child;
        }
        return null;
    }
}
