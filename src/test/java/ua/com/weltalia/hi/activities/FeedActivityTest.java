/*
 * Checks the feed screen's navigation drawer against live accounts created through AppTest:
 * friend-request counters, avatar and background loading, logging out, and the action bar being
 * hidden and given back as drawer rows swap the shown fragment. Server calls made with call()
 * change what the drawer reads, and the tests wait for the UI to catch up rather than expecting it
 * at once. Rows are chosen by position, so the tests depend on the drawer's order: row 0 opens the
 * feed, row 1 the dialogs, row 2 carries the add_friend counter, row 5 opens the videos and row 8
 * logs out.
 */
package ua.com.weltalia.hi.activities;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.feed_activity_fragments.AppTest;
import ua.com.weltalia.hi.feed_activity_fragments.FeedFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments.DialogsFragment_;
import ua.com.weltalia.hi.network.MainService;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest extends AppTest {

    /**
     * Builds the row afresh from the adapter (convertView null) and returns its counter text, or
     * "" when the badge is hidden, so a hidden badge and an empty count compare the same.
     */
    private static String counter(ListView drawer, int row) {
        TextView counter = (TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    @Test
    public void theDrawerShowsAvatarBackgroundAndFriendRequestsOnResumeAndCountsAgainWhenOpened() throws Exception {
        LogInResponse taras = user("Taras"), ivan = user("Ivan"), me = user("Oksana");
        // Taras sends his request before the activity exists, so the count of 1 has to be loaded
        // on resume.
        call(taras, "add_friend", "id_friend", me.id_user);
        FeedActivity_ activity = feedActivity();
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);

        waitFor(() -> "1".equals(counter(drawer, 2)));
        // Row 1 has no visible badge.
        assertEquals("", counter(drawer, 1));
        // until advances the clock so the delayed image work lands; the background only becomes a
        // LayerDrawable once it has been built.
        until(() -> ((ImageView) activity.findViewById(R.id.avatar)).getDrawable() != null
                && activity.findViewById(R.id.background).getBackground() instanceof LayerDrawable);
        assertTrue(new SharedPrefs_(app).getAvatar().get().endsWith("/files/avatar.png"));   // kept for later screens

        // This second request arrives after resume, so only the recount made on opening the drawer
        // can show 2.
        call(ivan, "add_friend", "id_friend", me.id_user);
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        layout.openDrawer(Gravity.START);
        until(() -> {
            layout.computeScroll();   // a frame of the drawer's slide
            return "2".equals(counter(drawer, 2));
        });
    }

    @Test
    public void theLastDrawerRowLogsOut() throws Exception {
        LogInResponse me = user("Oksana");
        FeedActivity_ activity = feedActivity();
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);

        // performItemClick(view, position, id) with position 8 and id 8, the log-out row.
        drawer.performItemClick(null, 8, 8);
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertFalse(new SharedPrefs_(app).isLoggedIn().get());
        // After logout the old token is refused by the server.
        assertTrue(call(me, "get-counters").contains("token_does_not_exist"));
        // MainService's private chat field is read by reflection and must be null once logged out.
        Field chat = MainService.class.getDeclaredField("chat");
        chat.setAccessible(true);
        assertNull(chat.get(service.get()));
    }

    @Test
    public void screensThatHideTheActionBarGiveItBackWhenLeft() throws Exception {
        user("Oksana");
        FeedActivity_ activity = feedActivity();
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        // Row 1 shows the dialogs, which hide the action bar; settle lets that delayed hide run.
        drawer.performItemClick(null, 1, 1);
        screen(activity, DialogsFragment_.class);
        settle();
        assertFalse(activity.getActionBar().isShowing());

        // Row 0 brings back the feed, whose bar must show again.
        drawer.performItemClick(null, 0, 0);
        screen(activity, FeedFragment_.class);
        settle();
        assertTrue(activity.getActionBar().isShowing());
        // The home button opens the drawer; each check steps its slide animation forward.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        until(() -> {
            layout.computeScroll();
            return layout.isDrawerOpen(Gravity.START);
        });

        drawer.performItemClick(null, 5, 5);   // the videos, left by Back before their hide is due
        // Back is pressed before settle, so the videos' hide would still be pending when their
        // screen is left; the bar must still be shown afterwards.
        activity.onBackPressed();
        settle();
        assertTrue(activity.getActionBar().isShowing());
    }
}
