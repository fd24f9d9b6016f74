/*
 * Robolectric tests of the app's network service against a running server. The test registers
 * itself on the default EventBus and collects every registration, login, message-code and socket
 * event it is sent. next() waits for an event of a type and takes it out of the list. Requests go
 * out through post and newUser, and a Phone opened with another user's login plays the other end
 * of the chat.
 */
package ua.com.weltalia.hi.network;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.MessageCode;
import ua.com.weltalia.hi.network.json_protocol.RegistrationProtocol.RegistrationResponse;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageFromSocket;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageToSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest extends ServerTest {
    /**
     * EventBus 2 calls onEvent on the thread that posted, while the test thread polls this list,
     * so a copy-on-write list is used.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * EventBus 2 finds these handlers by the name onEvent and their parameter type; each keeps the
     * event exactly as received.
     */
    public void onEvent(RegistrationResponse response) {
        events.add(response);
    }

    public void onEvent(LogInResponse response) {
        events.add(response);
    }

    public void onEvent(MessageCode code) {
        events.add(code);
    }

    public void onEvent(MessageFromSocket message) {
        events.add(message);
    }

    @Before
    public void register() {
        // The default bus is shared by all tests, so each instance registers before its test and
        // unregisters after it. Otherwise an old instance would keep collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the oldest event of the given type and leaves the others. For example, from
     * [LogInResponse A, MessageCode X], next(MessageCode.class) returns X and leaves [A]. Because
     * it removes what it returns, a second call sees the following event of that type.
     */
    private <T> T next(final Class<T> type) throws Exception {
        waitFor(() -> events.stream().anyMatch(type::isInstance));
        Object event = events.stream().filter(type::isInstance).findFirst().get();
        events.remove(event);
        return type.cast(event);
    }

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        String email = anEmail();
        post(1, "name", "Ann", "surname", "Smith", "email", email, "password", "secret1", "password_check", "secret1");
        // Consumed here so the registration response cannot be mistaken for anything later.
        next(RegistrationResponse.class);

        post(0, "login", email, "password", "secret1", "device_key", "key-12345");
        LogInResponse ok = next(LogInResponse.class);
        assertEquals(LogInResponse.QueryStatus.SUCCESS, ok.status);
        assertEquals("Ann", ok.name);
        assertTrue(ok.id_user > 0 && ok.token.length() > 0);

        post(0, "login", email, "password", "wrong12", "device_key", "key-12345");
        // A wrong password brings both a MessageCode and a LogInResponse with status ERROR. next
        // picks each by type, so the order in which they arrive is not checked here.
        assertEquals(MessageCode.INCORRECT_PASSWORD, next(MessageCode.class));
        assertEquals(LogInResponse.QueryStatus.ERROR, next(LogInResponse.class).status);
        // The toast is compared with the app's own string resource rather than with fixed text.
        waitFor(() -> app.getString(R.string.incorrect_password_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatRelaysMessagesAndAcknowledgesTheSender() throws Exception {
        final LogInResponse bob = newUser(anEmail(), "Bob", "Tester");
        final LogInResponse ann = newUser(anEmail(), "Ann", "Tester");
        Phone bobsPhone = new Phone(server.url(), bob);

        // The service's socket is Ann's; a message before it is open would be dropped.
        for (int tries = 0; bobsPhone.frames.isEmpty() && tries < 50; tries++) {
            // Re-posts every 100 ms, at most 50 times (about 5 s), until Bob's phone has a frame.
            // Several copies may therefore reach him, which is why only the first frame is
            // checked.
            EventBus.getDefault().post(new MessageToSocket("Hello Bob", bob.id_user));
            Thread.sleep(100);
        }
        // Covers the case where the loop ran out before any frame came.
        waitFor(() -> !bobsPhone.frames.isEmpty());
        assertTrue(bobsPhone.frames.get(0).contains("Hello Bob"));
        MessageFromSocket ack = next(MessageFromSocket.class);
        // The sender gets a frame back for its own message, and its type is not "message".
        assertNotEquals("message", ack.getType());

        // The retries may have left extra acks in the list; clearing it makes the next
        // MessageFromSocket the one Bob sends.
        events.clear();
        bobsPhone.say(ann.id_user, "Hi Ann");
        MessageFromSocket fromBob = next(MessageFromSocket.class);
        assertEquals("message", fromBob.getType());
        assertEquals("Hi Ann", fromBob.getMessage());
        assertEquals(bob.id_user, fromBob.getFrom_id());
        bobsPhone.closeBlocking();
    }

    @Test
    public void aFailedCallOrABodyThatIsNoReplyBringsNothingDown() throws Exception {
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any thread that dies from an uncaught exception lands in this list instead of going
        // unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A picture where a reply should be, then no server at all.
            for (String url : new String[]{server.url().replace("/api", "/files/any.png"), "http://127.0.0.1:1/api"}) {
                // Each login goes out with the hi.server property set to the failing URL. The
                // finally block puts back both the property and the previous handler, so later
                // tests reach the server again.
                System.setProperty("hi.server", url);
                post(0, "login", anEmail(), "password", "secret1", "device_key", "key-12345");
            }
            // There is no reply to wait for, so a fixed 2 s gives both failing calls time to end.
            Thread.sleep(2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            System.setProperty("hi.server", server.url());
        }
        // The list's text is the failure message, so any crash shows up by type.
        assertTrue(crashes.toString(), crashes.isEmpty());
        // Neither call may post a response or a message code.
        assertTrue(events.isEmpty());
    }
}
