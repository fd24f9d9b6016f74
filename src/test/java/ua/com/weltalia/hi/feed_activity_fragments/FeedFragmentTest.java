package ua.com.weltalia.hi.feed_activity_fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.ImagePreviewFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest extends AppTest {

    private static String[] texts(String prefix, int n) {
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) texts[i] = prefix + (i + 1);
        return texts;
    }

    /** The first page shows the newest post on top; scrolling to the end brings the older ones. */
    private void readsAndLoadsMore(RecyclerView list, String newest, String oldest) throws Exception {
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(newest, text(list.getChildAt(0), R.id.post_text));
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 12;
        });
        waitFor(() -> childWithText(list, R.id.post_text, oldest) != null);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void myNewsAndFriendsNewsLoadPageByPage() throws Exception {
        LogInResponse friend = user("Taras");
        wallPosts(friend, texts("friend's post ", 12));
        LogInResponse me = user("Oksana");
        wallPosts(me, texts("my post ", 12));
        befriend(me, friend);

        FeedActivity_ activity = feedActivity();
        readsAndLoadsMore((RecyclerView) activity.findViewById(R.id.my_feed_recycler_view), "my post 12", "my post 1");
        readsAndLoadsMore((RecyclerView) activity.findViewById(R.id.friends_feed_recycler_view), "friend's post 12", "friend's post 1");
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
        waitFor(() -> shown(activity) instanceof ImagePreviewFragment);
        ViewPager pages = (ViewPager) shown(activity).getView().findViewById(R.id.view_pager);
        until(() -> pages.getChildCount() == 1
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.currentImageView)).getDrawable() != null);

        activity.onBackPressed();
        waitFor(() -> list.isShown());
        list.getChildAt(0).findViewById(R.id.post_avatar_rounded_image_view).performClick();
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && "Taras Tester".equals(text(shown(activity).getView(), R.id.user_name)));
    }
}
