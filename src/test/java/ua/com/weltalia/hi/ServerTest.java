/*
 * Base for tests that drive MainService_ against a live HiServer, one server shared by every test
 * through the static field. Each test gets a fresh EventBus, a new service and its binder.
 * Requests go in as Messages posted on the bus, replies come back as response events, and waitFor
 * pumps the main looper until they arrive. Helpers create users, call the server directly over
 * HTTP and open a WebSocket as another user.
 */
package ua.com.weltalia.hi;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stubs.server.HiServer;
import ua.com.weltalia.hi.network.MainService_;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.RegistrationProtocol.RegistrationResponse;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once, points the app's server setting at it and does the host's
 * part: creates MainService_ and hands its binder to the activities' bindService.
 */
public abstract class ServerTest {
    /**
     * Started by the first test and not stopped here, so later tests reuse it along with the users
     * created before.
     */
    protected static HiServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ServiceController<MainService_> service;

    @Before
    public void startServerAndService() throws Exception {
        // A fresh bus for each test: Robolectric clears the main looper between tests, which can
        // drop the message of the bus's main-thread poster and leave it waiting for good.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static field makes the next EventBus.getDefault build a new bus.
        bus.set(null, null);
        if (server == null) server = HiServer.start();
        System.setProperty("hi.server", server.url());
        // Built after the property is set, so the service sees this test's server.
        service = Robolectric.buildService(MainService_.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService_.class),
                service.get().onBind(null));
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /**
     * Runs the main looper until the condition holds: replies come back on other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 15 seconds, idling the main looper on each pass so events
        // bound for the main thread are delivered before the check.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
        }
        fail("Timed out");
    }

    protected static String anEmail() {
        // A random UUID keeps each address unique, since the shared server sees every test's
        // registrations.
        return UUID.randomUUID() + "@example.com";
    }

    /**
     * Posts a request as the screens do: the code, and a Bundle of strings.
     */
    protected static void post(int what, String... keysAndValues) {
        Bundle data = new Bundle();
        // Takes pairs of key and value; an odd count runs past the end of the array and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        // A plain post, not sticky: only subscribers registered at this moment receive it, so the
        // service must already exist.
        EventBus.getDefault().post(msg);
    }

    public static class Replies {
        /**
         * volatile because onEvent may run on another thread while waitFor polls on the test
         * thread.
         */
        public volatile AbstractResponse reply;

        public void onEvent(RegistrationResponse response) {
            reply = response;
        }

        public void onEvent(LogInResponse response) {
            reply = response;
        }
    }

    /**
     * A new user with the password "secret1", registered and logged in through the service (the
     * first login, which asks for the first run), and kept in the prefs as LoginActivity keeps it.
     */
    protected LogInResponse newUser(String email, String name, String surname) throws Exception {
        final Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        // These five keys are the ones RegistrationStrategy reads from its Message.
        post(1, "name", name, "surname", surname, "email", email, "password", "secret1", "password_check", "secret1");
        waitFor(() -> replies.reply != null);
        // Cleared so the second wait sees the login reply, not the registration one.
        replies.reply = null;
        post(0, "login", email, "password", "secret1", "device_key", "key-12345");
        waitFor(() -> replies.reply != null);
        EventBus.getDefault().unregister(replies);
        LogInResponse user = (LogInResponse) replies.reply;
        // Hints off and the logged-in flag set, so screens that read these prefs see a logged-in
        // user.
        new SharedPrefs_(app).edit().getToken().put(user.token).getUserId().put(user.id_user).getName().put(user.name)
                .getSurname().put(user.surname).getHints().put(false).isLoggedIn().put(true).apply();
        return user;
    }

    /** A call the user makes from another device, straight to the server; the reply's JSON. */
    protected static String call(LogInResponse u, String key, Object... keysAndValues) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.addProperty("token", u.token);
        // Every value is sent as a JSON string through "" + value: ("to_id", 5) becomes
        // "to_id":"5".
        for (int i = 0; i < keysAndValues.length; i += 2) json.addProperty((String) keysAndValues[i], "" + keysAndValues[i + 1]);
        HttpURLConnection http = (HttpURLConnection) new URL(server.url()).openConnection();
        http.setDoOutput(true);
        // The body is data= followed by the JSON as UTF-8 bytes, then Base64 text, then
        // URL-encoded so +, / and = survive the form encoding.
        http.getOutputStream().write(("data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(json.toString().getBytes(UTF_8)), "UTF-8")).getBytes(UTF_8));
        // Asking for the input stream sends the request and waits for the whole reply.
        return new String(http.getInputStream().readAllBytes(), UTF_8);
    }

    /** Another user's chat, a plain WebSocket client. */
    public static class Phone extends WebSocketClient {
        /**
         * A CopyOnWriteArrayList because onMessage adds from the socket's thread while say and the
         * tests read from theirs.
         */
        public final List<String> frames = new CopyOnWriteArrayList<>();

        public Phone(String url, LogInResponse user) throws Exception {
            super(URI.create(url.replaceFirst("^http", "ws")));
            // connectBlocking waits for the handshake and returns false if it fails, which fails
            // the assertion.
            assertTrue(connectBlocking());
            send("{\"type\":\"auth\",\"token\":\"" + user.token + "\"}");
        }

        /** Sends a message and waits for the server's acknowledgement. */
        public void say(long to, String text) throws Exception {
            // Counts the acks already seen, so the wait below ends only on a new one; any frame
            // whose text contains "ack" counts.
            long acks = frames.stream().filter(f -> f.contains("\"ack\"")).count();
            send("{\"type\":\"message\",\"message\":\"" + text + "\",\"to_id\":" + to + "}");
            waitFor(() -> frames.stream().filter(f -> f.contains("\"ack\"")).count() > acks);
        }

        public void onMessage(String frame) {
            frames.add(frame);
        }

        public void onOpen(ServerHandshake handshake) {}
        public void onClose(int code, String reason, boolean remote) {}
        public void onError(Exception e) {}
    }
}
