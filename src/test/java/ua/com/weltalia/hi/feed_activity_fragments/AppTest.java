package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.network.FileTransfer;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

/**
 * What the feed, drawer and profile tests share: users, requests with typed values, the replies
 * seen on the bus, a logged-in FeedActivity.
 */
public abstract class AppTest extends ServerTest {
    public static class Recorder {
        public final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(Object event) {
            events.add(event);
        }
    }

    protected final Recorder bus = new Recorder();
    private ActivityController<FeedActivity_> controller;

    @Before
    public void listen() {
        EventBus.getDefault().register(bus);
    }

    @After
    public void close() {
        settle();
        if (controller != null) controller.pause().stop().destroy();
        EventBus.getDefault().unregister(bus);
    }

    protected LogInResponse user(String name) throws Exception {
        return newUser(anEmail(), name, "Tester");
    }

    /** Posts a request with typed values and waits for the reply of the given type. */
    protected <T> T request(Class<T> reply, int what, Object... keysAndValues) throws Exception {
        bus.events.clear();
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Long) data.putLong(key, (Long) value);
            else data.putString(key, (String) value);
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        EventBus.getDefault().post(msg);
        return await(reply);
    }

    /** Lets a second pass on the app's clock: the screens' delayed work runs while they are shown. */
    protected static void settle() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowLooper.idleMainLooper();
    }

    /** Like waitFor, and lets the app's clock run, for delayed work such as Picasso's deliveries. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return condition.call();
        });
    }

    protected <T> T await(Class<T> type) throws Exception {
        waitFor(() -> bus.events.stream().anyMatch(type::isInstance));
        return type.cast(bus.events.stream().filter(type::isInstance).findFirst().get());
    }

    protected static void befriend(LogInResponse a, LogInResponse b) throws Exception {
        call(a, "add_friend", "id_friend", b.id_user);
        call(b, "add_friend", "id_friend", a.id_user);
    }

    /** A call another device of the user makes, straight to the server; the reply's JSON. */
    protected static String call(LogInResponse u, String key, Object... keysAndValues) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.addProperty("token", u.token);
        for (int i = 0; i < keysAndValues.length; i += 2) json.addProperty((String) keysAndValues[i], "" + keysAndValues[i + 1]);
        HttpURLConnection http = (HttpURLConnection) new URL(server.url()).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(
                json.toString().getBytes(StandardCharsets.UTF_8)), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Posts texts on the user's wall, oldest first. */
    protected static void wallPosts(LogInResponse u, String... texts) throws Exception {
        for (String text : texts) call(u, "add-user-post", "text", text);
    }

    /** Uploads a picture to the user's photos as the app does; its id. */
    protected String uploadPhoto(LogInResponse u) throws Exception {
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOYsGQdSYhhVMOohuGrAQAgTuIQC0gB3QAAAABJRU5ErkJggg=="));
        final String[] result = new String[1];
        new FileTransfer(new FileTransfer.OnCompleteFileTransferListener() {
            public void onErrorTransfer(String errorMessage) { result[0] = errorMessage; }
            public void onCompleteTransfer(String reply) { result[0] = reply; }
            public void onStartTransfer() { }
        }, file.getPath(), u.token, 0);
        waitFor(() -> result[0] != null);
        return JsonParser.parseString(result[0]).getAsJsonObject().getAsJsonArray("photos").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** FeedActivity as it starts after a login, with the service bound. */
    protected FeedActivity_ feedActivity() {
        controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        return controller.get();
    }

    protected static Fragment shown(FeedActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View childWithText(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(id) != null && text.equals(text(child, id))) return child;
        }
        return null;
    }
}
