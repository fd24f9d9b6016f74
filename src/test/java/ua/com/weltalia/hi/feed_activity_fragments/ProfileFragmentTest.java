/*
 * Drives profile and public walls inside FeedActivity_ against the test server: opening walls,
 * paging, refreshing, writing and deleting posts, friend requests, full posts with comments and
 * likes, attachments, surveys and graffiti. Walls are ListViews with one header row before the
 * posts, so counts read as 1 plus the posts, and getItemAtPosition finds the first post at 1.
 * Server state is made through call, wallPosts and uploadPhoto. Screens are reached by clicks
 * whose fragments screen waits for. pull, openForm and confirm replay a swipe's end, the header's
 * add-post tap and a dialog's OK.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment.MainGalleryFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.AddPostFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.FullPostFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.GraffitiFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.SurveyFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.WallAdapter;
import ua.com.weltalia.hi.feed_activity_fragments.public_fragment.PublicFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.AddFriendProtocol.AddFriendResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.DeleteFriendProtocol.DeleteFriendResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.GetProfileProtocol.GetProfileResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTest {

    /** The swipe's end: the refresh listener the wall set. */
    private static void pull(ListView wall) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so it is read
        // by reflection. The wall's parent must be that layout, or the cast fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(wall.getParent())).onRefresh();
    }

    private static View openForm(FeedActivity_ activity, ListView wall) throws Exception {
        // The add-post button sits in the wall's header, so it is found through the wall itself.
        wall.findViewById(R.id.add_post_container).performClick();
        return screen(activity, AddPostFragment_.class);
    }

    private static void confirm() {
        // Acts on the newest alert dialog, so it must be called right after the click that opened
        // the confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDrawerAvatarOpensTheOwnWallWhichPagesOlderPostsAndRefreshes() throws Exception {
        LogInResponse me = user("Oksana");
        for (int i = 1; i <= 12; i++) wallPosts(me, "wall post " + i);
        FeedActivity_ activity = feedActivity();

        activity.findViewById(R.id.avatar).performClick();
        ListView wall = wall(activity, "Oksana Tester");
        // Twelve posts exist but the first page holds ten, so the count is one header plus ten,
        // with post 12, the newest, first.
        waitFor(() -> wall.getCount() == 1 + 10);
        assertEquals("wall post 12", postText(wall, 0));

        // Selecting the last row reaches the list's end, which loads the remaining two posts. Post
        // 1 then sits last, at index 11.
        wall.setSelection(wall.getCount() - 1);
        waitFor(() -> wall.getCount() == 1 + 12);
        assertEquals("wall post 1", postText(wall, 11));

        // A post written here reloads the wall's first page, which pages on from there; the
        // replaced adapter is let go.
        Object first = ((HeaderViewListAdapter) wall.getAdapter()).getWrappedAdapter();
        View form = openForm(activity, wall);
        ((TextView) form.findViewById(R.id.new_post_message_edittext)).setText("written here");
        form.findViewById(R.id.add_post_button).performClick();
        row(wall, R.id.post_text, "written here");
        assertFalse(EventBus.getDefault().isRegistered(first));
        wall.setSelection(wall.getCount() - 1);
        // There are thirteen posts now; the reloaded first page pages on to all of them after
        // another scroll to the end.
        waitFor(() -> wall.getCount() == 1 + 13);

        // This post is written on the server only, so the wall shows it only after the refresh
        // below, as its first post.
        wallPosts(me, "a new post");
        pull(wall);
        waitFor(() -> wall.getCount() == 1 + 14);
        assertEquals("a new post", postText(wall, 0));

        activity.onBackPressed();   // left before the drawer's update is due
        settle();
    }

    @Test
    public void aStrangerAskedToBeAFriendAcceptsPostsAndIsRemoved() throws Exception {
        LogInResponse taras = user("Taras");
        LogInResponse me = user("Oksana");
        FeedActivity_ activity = feedActivity();

        ListView stranger = wallOf(activity, taras);
        // Events recorded so far are dropped, so the awaits below match only replies to this
        // click.
        bus.events.clear();
        stranger.findViewById(R.id.button_add).performClick();
        await(AddFriendResponse.class);
        await(GetProfileResponse.class);   // the wall reloads
        // Taras accepts on the server side; opening his wall again picks up the friendship.
        call(taras, "add_friend", "id_friend", me.id_user);

        ListView wall = wallOf(activity, taras);
        assertEquals("Taras is your friend", text(wall, R.id.button_add));
        wallPosts(taras, "news from Taras");
        pull(wall);
        row(wall, R.id.post_text, "news from Taras");

        wall.findViewById(R.id.button_add).performClick();
        // The removal is confirmed in a dialog before its response is awaited.
        confirm();
        await(DeleteFriendResponse.class);
        waitFor(() -> "Add friend".equals(text(wall, R.id.button_add)));   // the same profile reloads
    }

    @Test
    public void anOwnWallPostIsDeleted() throws Exception {
        LogInResponse me = user("Oksana");
        wallPosts(me, "keep me", "delete me");
        ListView wall = wallOf(feedActivity(), me);

        row(wall, R.id.post_text, "delete me").findViewById(R.id.post_delete_button).performClick();
        confirm();
        // One header and the remaining post are left. The server is checked too, so the deletion
        // is not only on screen.
        waitFor(() -> wall.getCount() == 1 + 1);
        assertEquals("keep me", postText(wall, 0));
        assertFalse(call(me, "get-users-wall").contains("delete me"));
    }

    @Test
    public void aProfileHeaderOpensTheGalleryPhotoAndTheFriendsVideosAudiosAndPhotos() throws Exception {
        LogInResponse taras = user("Taras");
        uploadPhoto(taras);
        befriend(user("Oksana"), taras);
        FeedActivity_ activity = feedActivity();
        ListView wall = wallOf(activity, taras);

        RecyclerView gallery = (RecyclerView) wall.findViewById(R.id.galleryHorizontalRecView);
        waitFor(() -> gallery.getChildCount() == 1);
        gallery.getChildAt(0).performClick();
        previewShowsOnePicture(activity);

        // The two arrays are paired by index: each header button must open the fragment at the
        // same index.
        int[] buttons = {R.id.show_friends_layout_button, R.id.show_videos_layout_button, R.id.show_audios_layout_button, R.id.show_photos_layout_button};
        Class<?>[] screens = {FriendsFragment_.class, VideoListFragment_.class, AudioListFragment_.class, PhotosFragment_.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each round starts by going back from the previous screen (the photo preview in the
            // first round) to the profile.
            activity.onBackPressed();
            screen(activity, ProfileFragment_.class);
            wall.findViewById(buttons[i]).performClick();
            View list = screen(activity, screens[i]);
            settle();
            // The audio list takes its owner as "user_id" while the other three use "owner_id",
            // hence the case for index 2.
            assertEquals(taras.id_user, shown(activity).getArguments().getLong(i == 2 ? "user_id" : "owner_id"));
            if (i == 0) row((RecyclerView) list.findViewById(R.id.user_friends_recycler_view), R.id.user_name_textview, "Oksana Tester");
        }
    }

    @Test
    public void aPostWrittenOnAFriendsWallOpensInFullWithCommentsAndTakesALikeAndAComment() throws Exception {
        LogInResponse taras = user("Taras");
        LogInResponse me = user("Oksana");
        befriend(me, taras);
        FeedActivity_ activity = feedActivity();
        ListView wall = wallOf(activity, taras);

        View form = openForm(activity, wall);
        ((TextView) form.findViewById(R.id.new_post_message_edittext)).setText("hello Taras");
        form.findViewById(R.id.add_post_button).performClick();
        View row = row(wall, R.id.post_text, "hello Taras");
        // Position 1 is the first post after the header, the one just written, whose id Taras's
        // comment needs.
        long postId = ((Post) wall.getItemAtPosition(1)).getPost_id();
        call(taras, "leaveComment", "id", postId, "type", "user_post", "text", "nice to see you");

        row.findViewById(R.id.post_comments_button).performClick();
        View full = screen(activity, FullPostFragment_.class);
        ListView comments = (ListView) full.findViewById(R.id.full_comments_list_view);
        row(comments, R.id.comment_message_text_view, "nice to see you");
        assertEquals("hello Taras", text(full, R.id.full_post_text));
        // The full view and the row must show the post's time in the same format.
        assertEquals(text(row, R.id.post_time), text(full, R.id.full_post_time));

        full.findViewById(R.id.full_post_like_button).performClick();
        waitFor(() -> "1".equals(text(full, R.id.full_post_likes_count)));
        ((TextView) full.findViewById(R.id.full_post_comment_edit_text)).setText("thanks");
        full.findViewById(R.id.full_send_post_comment_text_view).performClick();
        row(comments, R.id.comment_message_text_view, "thanks");
        // The comment is checked on the server as well as in the list.
        assertTrue(call(me, "get-users-post-comments", "post_id", postId).contains("thanks"));
    }

    @Test
    public void aPostWithAPhotoAndAVideoShowsOnTheOwnWall() throws Exception {
        LogInResponse me = user("Oksana");
        uploadPhoto(me);
        FeedActivity_ activity = feedActivity();
        ListView wall = wallOf(activity, me);
        View form = openForm(activity, wall);


        ((TextView) form.findViewById(R.id.new_post_message_edittext)).setText("with a picture");
        ToggleButton photo = (ToggleButton) form.findViewById(R.id.new_post_photo_button);
        // The photo toggle opens the gallery. Picking the only photo returns to the form with the
        // toggle checked.
        photo.performClick();
        GridView photos = (GridView) screen(activity, MainGalleryFragment.class).findViewById(R.id.galleryGridView);
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        screen(activity, AddPostFragment_.class);
        assertTrue(photo.isChecked());
        ToggleButton video = (ToggleButton) form.findViewById(R.id.new_post_video_button);
        // The video toggle opens the video list the same way, and its single video gets attached.
        video.performClick();
        RecyclerView videos = (RecyclerView) screen(activity, VideoListFragment_.class).findViewById(R.id.videos_recycler_view);
        settle();
        waitFor(() -> videos.getChildCount() == 1);
        videos.getChildAt(0).performClick();
        screen(activity, AddPostFragment_.class);
        assertTrue(video.isChecked());

        form.findViewById(R.id.add_post_button).performClick();
        View row = row(wall, R.id.post_text, "with a picture");
        assertEquals(View.VISIBLE, row.findViewById(R.id.post_image).getVisibility());
        // A wall row writes the video duration as minutes, a spaced colon and seconds, unlike the
        // "3:04" of the video list.
        assertEquals("0 : 42", text(row, R.id.post_video_duration));
        settle();
        assertTrue(activity.getActionBar().isShowing());   // the video list gave it back
    }

    @Test
    public void anEveningPostShowsItsHourOnTheTwentyFourHourClock() throws Exception {
        user("Oksana");
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, 20);
        evening.set(Calendar.MINUTE, 52);
        // The post time is in seconds since the epoch, hence the division of the milliseconds by
        // 1000. All other post fields keep their Gson defaults.
        Post post = new Gson().fromJson("{\"time\": " + evening.getTimeInMillis() / 1000 + "}", Post.class);
        // A null convertView makes the adapter build a new row. Its time must end in 20:52, not in
        // a twelve-hour form.
        View row = new WallAdapter(new Post[]{post}, feedActivity(), false).getView(0, null, null);
        assertTrue(text(row, R.id.post_time).endsWith(" 20:52"));
    }

    /** A public's wall, opened as a search result opens it. */
    private static ListView publicWall(FeedActivity_ activity, long id) throws Exception {
        Bundle data = new Bundle();
        data.putLong("public_id", id);
        // Posted sticky, so the public fragment gets the Bundle even if it subscribes after the
        // post.
        EventBus.getDefault().postSticky(data);
        return (ListView) screen(activity, PublicFragment_.class).findViewById(R.id.pubic_list);
    }

    @Test
    public void aSurveyOnAPublicWallTakesAVoteThatLeavesTheOwnWallAsItWas() throws Exception {
        LogInResponse me = user("Oksana");
        wallPosts(me, "my own post");
        FeedActivity_ activity = feedActivity();
        // The own wall is loaded first, so the vote can later be checked not to touch its posts.
        ListView own = wallOf(activity, me);
        row(own, R.id.post_text, "my own post");
        ListView wall = publicWall(activity, 1);
        View post = row(wall, R.id.post_survey_title, "Next walk");
        // The count text starts with the 11 characters "All votes: ", so the number is read after
        // them. With "All votes: 4" the expected text becomes "All votes: 5".
        String after = "All votes: " + (Integer.parseInt(text(post, R.id.post_survey_count_text).substring(11)) + 1);

        post.findViewById(R.id.post_survey_container).performClick();
        View survey = screen(activity, SurveyFragment_.class);
        RecyclerView answers = (RecyclerView) survey.findViewById(R.id.survey_answers);
        row(answers, R.id.answer_text_view, "Sunday").findViewById(R.id.answer_button).performClick();
        waitFor(() -> after.equals(text(survey, R.id.survey_votes_count_text_view)));
        assertEquals(View.VISIBLE, row(answers, R.id.answer_text_view, "Sunday").findViewById(R.id.answer_progress_bar).getVisibility());

        activity.onBackPressed();
        // Back on the public wall, the same post's count has to reach the new total too.
        waitFor(() -> after.equals(text(row(wall, R.id.post_survey_title, "Next walk"), R.id.post_survey_count_text)));
        activity.onBackPressed();
        wall(activity, "Oksana Tester");
        // The first item after the headers is the own post, which must still carry no survey after
        // the vote.
        assertNull(((Post) own.getItemAtPosition(own.getHeaderViewsCount())).getSurvey());
    }

    @Test
    public void aSeedPostsGraffitiOpensFromThePublicWall() throws Exception {
        user("Oksana");
        FeedActivity_ activity = feedActivity();
        ListView wall = publicWall(activity, 1);
        // The public holds two posts after its headers. The count is awaited before scrolling, so
        // the last row is the welcome post.
        waitFor(() -> wall.getCount() == wall.getHeaderViewsCount() + 2);
        wall.setSelection(wall.getCount() - 1);   // the welcome post, below the survey
        row(wall, R.id.post_text, "Welcome to the club!").findViewById(R.id.post_graffiti_container).performClick();
        ImageView graffiti = (ImageView) screen(activity, GraffitiFragment_.class).findViewById(R.id.post_graffiti_image);
        // The graffiti image is filled after the screen opens, so its drawable is polled.
        until(() -> graffiti.getDrawable() != null);
    }
}
