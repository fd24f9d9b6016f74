/*
 * Checks the feed screen's two lists, the user's own posts and friends' posts, against a test
 * server filled through AppTest's helpers. Each test first writes users, posts and friendships on
 * the server, then opens the feed and drives its RecyclerViews. Every check is polled, because the
 * lists fill asynchronously.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest extends AppTest {

    /**
     * Posts are written oldest first with suffixes 1 to 12, so the one ending in 12 is the newest.
     */
    private static void twelvePosts(LogInResponse u, String prefix) throws Exception {
        for (int i = 1; i <= 12; i++) wallPosts(u, prefix + i);
    }

    /** The first page shows the newest post on top; scrolling to the end brings the older ones. */
    private static void readsAndLoadsMore(RecyclerView list, String prefix) throws Exception {
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(prefix + 12, text(list.getChildAt(0), R.id.post_text));
        // The scroll sits inside the polled condition, so every check scrolls to the current last
        // row again. With 12 posts the list reaches its full count only after reaching the end has
        // loaded another page.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 12;
        });
        row(list, R.id.post_text, prefix + 1);
    }

    @Test
    public void myNewsAndFriendsNewsLoadPageByPage() throws Exception {
        LogInResponse friend = user("Taras");
        twelvePosts(friend, "friend's post ");
        LogInResponse me = user("Oksana");
        twelvePosts(me, "my post ");
        befriend(me, friend);

        FeedActivity_ activity = feedActivity();
        readsAndLoadsMore((RecyclerView) activity.findViewById(R.id.my_feed_recycler_view), "my post ");
        // The friends list is looked up without turning the pager, so it must already be built
        // alongside the first page.
        readsAndLoadsMore((RecyclerView) activity.findViewById(R.id.friends_feed_recycler_view), "friend's post ");
    }

    @Test
    public void aFriendsPostShowsItsImageFullScreenAndItsAuthorsProfile() throws Exception {
        LogInResponse friend = user("Taras");
        call(friend, "add-user-post", "text", "at the lake", "photo_id", uploadPhoto(friend));
        befriend(user("Oksana"), friend);
        FeedActivity_ activity = feedActivity();
        ((ViewPager) activity.findViewById(R.id.feed_view_pager)).setCurrentItem(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.friends_feed_recycler_view);
        waitFor(() -> list.getChildCount() > 0);

        list.getChildAt(0).findViewById(R.id.post_image).performClick();
        previewShowsOnePicture(activity);
        activity.onBackPressed();
        // Back from the full-screen preview, the list has to be shown again before its first row
        // is fetched anew and its avatar clicked for the author's profile.
        waitFor(list::isShown);
        list.getChildAt(0).findViewById(R.id.post_avatar_rounded_image_view).performClick();
        wall(activity, "Taras Tester");
    }
}
