/*
 * Shared base for feed-screen tests. It starts one FeedActivity_ per test through Robolectric,
 * tears it down after each test, and offers lookups for views and row texts. request sends a
 * Message over the EventBus the way the screens do, under another user's session, and waits for a
 * reply event of a given type.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.*;
import android.widget.*;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.Serializable;
import java.util.*;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertTrue;

/** What the feed screens' tests share. */
public abstract class FeedTest extends ServerTest {
    /**
     * Set by feed(); it stays null in tests that never open the feed, which the teardown checks.
     */
    protected ActivityController<FeedActivity_> controller;
    protected FeedActivity_ feed;

    @After
    public void destroyFeed() {
        // The lifecycle is walked back in order, pause then stop then destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    protected void feed() {
        // A phone that is used by touch: a list selects no row of its own, which would scroll a
        // header off the screen.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        feed = controller.get();
    }

    protected View view(int id) {
        return feed.findViewById(id);
    }

    protected void openRow(int position) throws Exception {
        ((ListView) view(R.id.list_slidermenu)).performItemClick(null, position, position);
        waitFor(() -> true);
    }

    /** The texts of the rows on screen (of a ListView or RecyclerView), top first. */
    protected List<String> rows(int listId, int textId) {
        ViewGroup list = (ViewGroup) view(listId);
        List<String> texts = new ArrayList<>();
        // A missing list gives an empty result instead of failing. Rows without the text view,
        // such as headers, are skipped.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text != null) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Bus subscriber that keeps the latest posted event of the chosen type and ignores all others.
     */
    public static class Reply {
        Class<?> type;
        /**
         * Volatile, so a write from whichever thread delivers the event is seen by the test thread
         * polling it.
         */
        volatile Object event;

        public void onEvent(Object event) {
            if (type.isInstance(event)) this.event = event;
        }
    }

    /** A request as the screens post it, made as {@code user} (the session in the prefs stays); returns its reply. */
    @SuppressWarnings("unchecked")
    protected <T> T request(LogInResponse user, int what, Class<T> replyType, Object... keysAndValues) throws Exception {
        Bundle data = new Bundle();
        // Arguments come as key, value pairs. An odd count fails on the missing value, and every
        // value must be Serializable.
        for (int i = 0; i < keysAndValues.length; i += 2) data.putSerializable((String) keysAndValues[i], (Serializable) keysAndValues[i + 1]);
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        Reply reply = new Reply();
        reply.type = replyType;
        // Registered before the post, so a reply delivered during the post is not missed.
        EventBus.getDefault().register(reply);
        SharedPrefs_ prefs = new SharedPrefs_(app);
        String token = prefs.getToken().get();
        long id = prefs.getUserId().get();
        prefs.edit().getToken().put(user.token).getUserId().put(user.id_user).apply();
        EventBus.getDefault().post(msg);
        // The previous session is written back as soon as post returns. Only what reads the prefs
        // during the post uses the given user's token and id.
        prefs.edit().getToken().put(token).getUserId().put(id).apply();
        waitFor(() -> reply.event != null);
        EventBus.getDefault().unregister(reply);
        return (T) reply.event;
    }
}
