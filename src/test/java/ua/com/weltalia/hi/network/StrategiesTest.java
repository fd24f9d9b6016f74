/*
 * Unit tests of request strategies with no server involved. Each test builds a strategy from a
 * Message whose Bundle holds the arguments, and parses a reply into the strategy's own response
 * class with Gson. It then passes the reply to handleResponse and checks what was posted on the
 * default EventBus, collected here in the order it came.
 */
package ua.com.weltalia.hi.network;

import android.app.Application;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol;
import ua.com.weltalia.hi.network.json_protocol.MessageCode;
import ua.com.weltalia.hi.network.json_protocol.friends.AddFriendProtocol;
import ua.com.weltalia.hi.network.process_strategies.AddFriendStrategy;
import ua.com.weltalia.hi.network.process_strategies.LogInStrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class StrategiesTest {
    /**
     * handleResponse runs on the test thread and EventBus 2 delivers onEvent on the posting
     * thread. Events are therefore in this plain list as soon as handleResponse returns, with no
     * waiting.
     */
    private final List<Object> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    public void onEvent(AddFriendProtocol.AddFriendResponse response) {
        events.add(response);
    }

    public void onEvent(LoginProtocol.LogInResponse response) {
        events.add(response);
    }

    public void onEvent(MessageCode code) {
        events.add(code);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private AddFriendStrategy addFriend() {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putLong("id_friend", 7);
        msg.setData(data);
        // The friend id 7 comes from the message's bundle and the token from the constructor; both
        // must show up in the request.
        return new AddFriendStrategy(app, msg, "t0k3n");
    }

    private static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void successfulReplyPostsItsEvent() {
        AddFriendStrategy strategy = addFriend();
        // The exact string checks the key, the values and the field order of the request as Gson
        // writes it.
        assertEquals("{\"key\":\"add_friend\",\"id_friend\":7,\"token\":\"t0k3n\"}", new Gson().toJson(strategy.getRequest()));
        AddFriendProtocol.AddFriendResponse response = parse("{\"status\":\"success\"}", strategy.getResponseClass());
        strategy.handleResponse(response);
        assertEquals(1, events.size());
        // The very reply object passed in is posted, not a copy.
        assertSame(response, events.get(0));
    }

    @Test
    public void errorReplyToastsAndPostsItsCode() {
        AddFriendStrategy strategy = addFriend();
        strategy.handleResponse(parse("{\"status\":\"error\",\"message\":\"you_are_friend_already\"}", strategy.getResponseClass()));
        // Lets a toast queued on the main looper be shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(ua.com.weltalia.hi.R.string.you_are_friend_already_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
        // An error reply posts only its code, unlike the login strategy below.
        assertEquals(MessageCode.YOU_ARE_FRIEND_ALREADY, events.get(0));
    }

    @Test
    public void replyWithNeitherStatusThrows() {
        AddFriendStrategy strategy = addFriend();
        try {
            // "maybe" is neither success nor error; this must throw IllegalArgumentException, and
            // fail() is reached only if it does not.
            strategy.handleResponse(parse("{\"status\":\"maybe\"}", strategy.getResponseClass()));
            fail();
        } catch (IllegalArgumentException expected) {
            // Nothing may be posted before the throw.
            assertTrue(events.isEmpty());
        }
    }

    @Test
    public void failedLoginPostsTheResponseToo() {
        Message msg = new Message();
        msg.setData(new Bundle());
        // The bundle is empty, as the reply alone decides what gets posted.
        LogInStrategy strategy = new LogInStrategy(app, msg);
        strategy.handleResponse(parse("{\"status\":\"error\",\"message\":\"incorrect_password\"}", strategy.getResponseClass()));
        // Here order is checked by index: the code comes first, then the failed response itself.
        assertEquals(MessageCode.INCORRECT_PASSWORD, events.get(0));
        assertEquals(LoginProtocol.LogInResponse.class, events.get(1).getClass());
    }
}
