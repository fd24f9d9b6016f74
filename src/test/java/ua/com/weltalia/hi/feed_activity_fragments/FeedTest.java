package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertTrue;

/**
 * What the feed screens' tests share: the logged-in feed, drawer rows, requests made as another
 * user through the service, and another user's chat socket.
 */
public abstract class FeedTest extends ServerTest {
    protected ActivityController<FeedActivity_> controller;
    protected FeedActivity_ feed;

    @After
    public void destroyFeed() {
        if (controller != null) controller.pause().stop().destroy();
    }

    protected FeedActivity_ feed() {
        controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        return feed = controller.get();
    }

    protected void openRow(int position) throws Exception {
        ListView drawer = (ListView) feed.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, position, position);
        waitFor(() -> true);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Keeps a user's session in the prefs, as LoginActivity does: the app's requests are theirs. */
    protected void as(LogInResponse user) {
        new SharedPrefs_(app).edit().getToken().put(user.token).getUserId().put(user.id_user).getName().put(user.name)
                .getSurname().put(user.surname).apply();
    }

    public static class Reply {
        final Class<?> type;
        volatile Object event;

        Reply(Class<?> type) {
            this.type = type;
        }

        public void onEvent(Object event) {
            if (type.isInstance(event)) this.event = event;
        }
    }

    /** Posts a request as {@code user}, with long or enum values as the screens post them, and waits for its reply. */
    @SuppressWarnings("unchecked")
    protected <T> T request(LogInResponse user, int what, Class<T> replyType, Object... keysAndValues) throws Exception {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] instanceof Long) data.putLong((String) keysAndValues[i], (Long) keysAndValues[i + 1]);
            else data.putSerializable((String) keysAndValues[i], (Serializable) keysAndValues[i + 1]);
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        final Reply reply = new Reply(replyType);
        EventBus.getDefault().register(reply);
        as(user);
        EventBus.getDefault().post(msg);
        waitFor(() -> reply.event != null);
        EventBus.getDefault().unregister(reply);
        return (T) reply.event;
    }

    /** Another user's chat socket, as a plain WebSocket client. */
    public static class Phone extends WebSocketClient {
        public final List<String> frames = new CopyOnWriteArrayList<>();

        public Phone(String url, LogInResponse user) throws Exception {
            super(URI.create(url.replaceFirst("^http", "ws")));
            assertTrue(connectBlocking());
            send("{\"type\":\"auth\",\"token\":\"" + user.token + "\"}");
        }

        /** Sends a message and waits for the server's acknowledgement. */
        public void say(long to, String text) throws Exception {
            long acks = frames.stream().filter(f -> f.contains("\"ack\"")).count();
            send("{\"type\":\"message\",\"message\":\"" + text + "\",\"to_id\":" + to + "}");
            waitFor(() -> frames.stream().filter(f -> f.contains("\"ack\"")).count() > acks);
        }

        public void onOpen(ServerHandshake handshake) {
        }

        public void onMessage(String frame) {
            frames.add(frame);
        }

        public void onClose(int code, String reason, boolean remote) {
        }

        public void onError(Exception e) {
        }
    }
}
