package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.feed_activity_fragments.VideoListFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.main_gallery_fragment.MainGalleryFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.AddPostFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.FullPostFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.SurveyFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.public_fragment.PublicFragment_;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends AppTest {

    /** The user's wall, opened as a search result opens it. */
    private ListView wallOf(FeedActivity_ activity, LogInResponse user) throws Exception {
        Bundle data = new Bundle();
        data.putLong("user_id", user.id_user);
        data.putString("token", user.token);
        EventBus.getDefault().postSticky(data);
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && shown(activity).getView() != null
                && ((ListView) shown(activity).getView().findViewById(R.id.list)).getCount() > 1);
        return (ListView) shown(activity).getView().findViewById(R.id.list);
    }

    @Test
    public void aWallPostOpensInFullWithItsCommentsAndTakesALikeAndAComment() throws Exception {
        LogInResponse taras = user("Taras");
        String postId = JsonParser.parseString(call(taras, "add-user-post", "text", "a walk"))
                .getAsJsonObject().get("post_id").getAsString();
        call(taras, "leaveComment", "id", postId, "type", "user_post", "text", "nice day");
        LogInResponse me = user("Oksana");
        befriend(me, taras);
        FeedActivity_ activity = feedActivity();

        ListView wall = wallOf(activity, taras);
        waitFor(() -> childWithText(wall, R.id.post_text, "a walk") != null);
        View row = childWithText(wall, R.id.post_text, "a walk");
        String time = text(row, R.id.post_time);
        row.findViewById(R.id.post_comments_button).performClick();
        waitFor(() -> shown(activity) instanceof FullPostFragment_);
        View full = shown(activity).getView();
        ListView comments = (ListView) full.findViewById(R.id.full_comments_list_view);
        waitFor(() -> childWithText(comments, R.id.comment_message_text_view, "nice day") != null);
        assertEquals("a walk", text(full, R.id.full_post_text));
        assertEquals(time, text(full, R.id.full_post_time));

        full.findViewById(R.id.full_post_like_button).performClick();
        waitFor(() -> "1".equals(text(full, R.id.full_post_likes_count)));

        ((TextView) full.findViewById(R.id.full_post_comment_edit_text)).setText("I was there too");
        full.findViewById(R.id.full_send_post_comment_text_view).performClick();
        waitFor(() -> childWithText(comments, R.id.comment_message_text_view, "I was there too") != null);
        String stored = call(me, "get-users-post-comments", "post_id", postId);
        assertTrue(stored, stored.contains("I was there too"));
        assertTrue(call(me, "putLike", "id", postId, "type", "user_post").contains("down"));
    }

    @Test
    public void aPostWrittenWithAPhotoAndAVideoShowsOnTheOwnWall() throws Exception {
        uploadPhoto(user("Oksana"));
        FeedActivity_ activity = feedActivity();
        activity.findViewById(R.id.avatar).performClick();
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && shown(activity).getView() != null);
        ListView wall = (ListView) shown(activity).getView().findViewById(R.id.list);

        wall.findViewById(R.id.add_post_container).performClick();
        waitFor(() -> shown(activity) instanceof AddPostFragment_);
        View form = shown(activity).getView();
        ((TextView) form.findViewById(R.id.new_post_message_edittext)).setText("with a picture");
        form.findViewById(R.id.new_post_photo_button).performClick();
        waitFor(() -> shown(activity) instanceof MainGalleryFragment);
        GridView photos = (GridView) shown(activity).getView().findViewById(R.id.galleryGridView);
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        waitFor(() -> shown(activity) instanceof AddPostFragment_);
        assertTrue(((ToggleButton) form.findViewById(R.id.new_post_photo_button)).isChecked());
        form.findViewById(R.id.new_post_video_button).performClick();
        waitFor(() -> shown(activity) instanceof VideoListFragment_);
        settle();
        RecyclerView videos = (RecyclerView) shown(activity).getView().findViewById(R.id.videos_recycler_view);
        waitFor(() -> videos.getChildCount() == 1);
        videos.getChildAt(0).performClick();
        waitFor(() -> shown(activity) instanceof AddPostFragment_);
        assertTrue(((ToggleButton) form.findViewById(R.id.new_post_video_button)).isChecked());

        form.findViewById(R.id.add_post_button).performClick();
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && childWithText(wall, R.id.post_text, "with a picture") != null);
        View row = childWithText(wall, R.id.post_text, "with a picture");
        assertEquals(View.VISIBLE, row.findViewById(R.id.post_image).getVisibility());
        assertEquals("0 : 42", text(row, R.id.post_video_duration));
    }

    @Test
    public void anEmptyPostIsRefusedBeforeSending() throws Exception {
        user("Oksana");
        FeedActivity_ activity = feedActivity();
        activity.findViewById(R.id.avatar).performClick();
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && shown(activity).getView() != null);
        shown(activity).getView().findViewById(R.id.add_post_container).performClick();
        waitFor(() -> shown(activity) instanceof AddPostFragment_);

        bus.events.clear();
        shown(activity).getView().findViewById(R.id.add_post_button).performClick();
        settle();
        assertEquals(activity.getString(R.string.cant_add_empty_post), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof AddPostFragment_);
        assertTrue(bus.events.stream().noneMatch(e -> e instanceof Message && ((Message) e).what == 64));
    }

    @Test
    public void aPostWrittenOnAFriendsWallShowsThere() throws Exception {
        LogInResponse taras = user("Taras");
        wallPosts(taras, "my wall");
        befriend(user("Oksana"), taras);
        FeedActivity_ activity = feedActivity();
        ListView wall = wallOf(activity, taras);

        wall.findViewById(R.id.add_post_container).performClick();
        waitFor(() -> shown(activity) instanceof AddPostFragment_);
        ((TextView) shown(activity).getView().findViewById(R.id.new_post_message_edittext)).setText("hello Taras");
        shown(activity).getView().findViewById(R.id.add_post_button).performClick();
        waitFor(() -> shown(activity) instanceof ProfileFragment_ && wall.getCount() == 1 + 2);
        assertEquals("hello Taras", ((Post) wall.getItemAtPosition(1)).getText());
    }

    @Test
    public void aSurveyOnAPublicWallTakesAVote() throws Exception {
        user("Oksana");
        FeedActivity_ activity = feedActivity();
        Bundle data = new Bundle();
        data.putLong("public_id", 1);
        EventBus.getDefault().postSticky(data);
        waitFor(() -> shown(activity) instanceof PublicFragment_ && shown(activity).getView() != null);
        ListView wall = (ListView) shown(activity).getView().findViewById(R.id.pubic_list);
        waitFor(() -> childWithText(wall, R.id.post_survey_title, "Next walk") != null);
        String votes = text(childWithText(wall, R.id.post_survey_title, "Next walk"), R.id.post_survey_count_text);
        String after = "All votes: " + (Integer.parseInt(votes.substring("All votes: ".length())) + 1);

        childWithText(wall, R.id.post_survey_title, "Next walk").findViewById(R.id.post_survey_container).performClick();
        waitFor(() -> shown(activity) instanceof SurveyFragment_);
        View survey = shown(activity).getView();
        RecyclerView answers = (RecyclerView) survey.findViewById(R.id.survey_answers);
        waitFor(() -> childWithText(answers, R.id.answer_text_view, "Sunday") != null);
        childWithText(answers, R.id.answer_text_view, "Sunday").findViewById(R.id.answer_button).performClick();
        waitFor(() -> after.equals(text(survey, R.id.survey_votes_count_text_view)));
        assertEquals(View.VISIBLE, childWithText(answers, R.id.answer_text_view, "Sunday").findViewById(R.id.answer_progress_bar).getVisibility());

        activity.onBackPressed();
        waitFor(() -> after.equals(text(childWithText(wall, R.id.post_survey_title, "Next walk"), R.id.post_survey_count_text)));
    }
}
