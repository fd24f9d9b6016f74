package ua.com.weltalia.hi.feed_activity_fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.ImagePreviewFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.AddFriendProtocol.AddFriendResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.DeleteFriendProtocol.DeleteFriendResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.GetUserWallProtocol.GetUserWallResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTest {

    /** A user's profile as a search result opens it: a sticky Bundle with the id and the token. */
    private ListView profileOf(FeedActivity_ activity, LogInResponse user, String shownName) throws Exception {
        Bundle data = new Bundle();
        data.putLong("user_id", user.id_user);
        data.putString("token", user.token);
        EventBus.getDefault().postSticky(data);
        return wall(activity, shownName);
    }

    private ListView wall(FeedActivity_ activity, String shownName) throws Exception {
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && shown(activity).getView() != null
                && shownName.equals(text(shown(activity).getView(), R.id.user_name)));
        return (ListView) shown(activity).getView().findViewById(R.id.list);
    }

    private static String postText(ListView wall, int row) {
        return ((Post) wall.getItemAtPosition(row + wall.getHeaderViewsCount())).getText();
    }

    private static void pull(ListView wall) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(wall.getParent())).onRefresh();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDrawerAvatarOpensTheOwnWallWhichRefreshesAndPagesOlderPosts() throws Exception {
        LogInResponse me = user("Oksana");
        for (int i = 1; i <= 12; i++) wallPosts(me, "wall post " + i);
        FeedActivity_ activity = feedActivity();

        activity.findViewById(R.id.avatar).performClick();
        ListView wall = wall(activity, "Oksana Tester");
        waitFor(() -> wall.getCount() == 1 + 10);
        assertEquals("wall post 12", postText(wall, 0));

        wall.setSelection(wall.getCount() - 1);
        waitFor(() -> wall.getCount() == 1 + 12);
        assertEquals("wall post 1", postText(wall, 11));

        call(me, "add-user-post", "text", "a new post");
        pull(wall);
        waitFor(() -> wall.getCount() == 1 + 13);
        assertEquals("a new post", postText(wall, 0));
    }

    @Test
    public void aFriendsWallRefreshesWithTheirNewPost() throws Exception {
        LogInResponse taras = user("Taras");
        wallPosts(taras, "first");
        befriend(user("Oksana"), taras);
        FeedActivity_ activity = feedActivity();
        ListView wall = profileOf(activity, taras, "Taras Tester");
        waitFor(() -> wall.getCount() == 1 + 1);

        wallPosts(taras, "second");
        pull(wall);
        waitFor(() -> wall.getCount() == 1 + 2);
        assertEquals("second", postText(wall, 0));
    }

    @Test
    public void aStrangerIsAskedToBeAFriendThenRemoved() throws Exception {
        LogInResponse taras = user("Taras");
        LogInResponse me = user("Oksana");
        FeedActivity_ activity = feedActivity();

        ListView wall = profileOf(activity, taras, "Taras Tester");
        wall.findViewById(R.id.button_add).performClick();
        await(AddFriendResponse.class);
        call(taras, "add_friend", "id_friend", me.id_user);

        ListView friendsWall = profileOf(activity, taras, "Taras Tester");
        assertEquals("Taras is your friend", text(friendsWall, R.id.button_add));
        friendsWall.findViewById(R.id.button_add).performClick();
        confirm();
        await(DeleteFriendResponse.class);
        assertEquals("Add friend", text(profileOf(activity, taras, "Taras Tester"), R.id.button_add));
    }

    @Test
    public void anOwnWallPostIsDeleted() throws Exception {
        wallPosts(user("Oksana"), "keep me", "delete me");
        FeedActivity_ activity = feedActivity();
        activity.findViewById(R.id.avatar).performClick();
        ListView wall = wall(activity, "Oksana Tester");
        waitFor(() -> childWithText(wall, R.id.post_text, "delete me") != null);

        childWithText(wall, R.id.post_text, "delete me").findViewById(R.id.post_delete_button).performClick();
        confirm();
        waitFor(() -> wall.getCount() == 1 + 1);
        assertEquals("keep me", postText(wall, 0));
        Post[] left = request(GetUserWallResponse.class, 51).posts;
        assertEquals(1, left.length);
        assertEquals("keep me", left[0].getText());
    }

    @Test
    public void aProfileHeaderOpensTheGalleryPhotoAndTheFriendsVideosAudiosAndPhotos() throws Exception {
        LogInResponse taras = user("Taras");
        uploadPhoto(taras);
        befriend(user("Oksana"), taras);
        FeedActivity_ activity = feedActivity();
        ListView wall = profileOf(activity, taras, "Taras Tester");

        RecyclerView gallery = (RecyclerView) wall.findViewById(R.id.galleryHorizontalRecView);
        waitFor(() -> gallery.getChildCount() == 1);
        gallery.getChildAt(0).performClick();
        waitFor(() -> shown(activity) instanceof ImagePreviewFragment);
        ViewPager pages = (ViewPager) shown(activity).getView().findViewById(R.id.view_pager);
        until(() -> pages.getChildCount() == 1
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.currentImageView)).getDrawable() != null);
        activity.onBackPressed();

        waitFor(() -> shown(activity) instanceof ProfileFragment_);
        wall.findViewById(R.id.show_friends_layout_button).performClick();
        waitFor(() -> shown(activity) instanceof FriendsFragment_);
        RecyclerView friends = (RecyclerView) activity.findViewById(R.id.user_friends_recycler_view);
        waitFor(() -> childWithText(friends, R.id.user_name_textview, "Oksana Tester") != null);
        assertEquals(1, friends.getAdapter().getItemCount());

        int[] buttons = {R.id.show_videos_layout_button, R.id.show_audios_layout_button, R.id.show_photos_layout_button};
        Class<?>[] screens = {VideoListFragment_.class, AudioListFragment_.class, PhotosFragment_.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.onBackPressed();
            waitFor(() -> shown(activity) instanceof ProfileFragment_);
            wall.findViewById(buttons[i]).performClick();
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(shown(activity)));
            settle();
            Bundle args = shown(activity).getArguments();
            assertEquals(taras.id_user, args.getLong(screen == AudioListFragment_.class ? "user_id" : "owner_id"));
        }
    }
}
