package ua.com.weltalia.hi.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.ImagePreviewFragment;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ImagePreviewInfo;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends ServerTest {

    /** The player as a video row's tap starts it, once the stats (22, 23) have come. */
    private ActivityController<VideoPlayerActivity_> open(long id) throws Exception {
        final ActivityController<VideoPlayerActivity_> player = Robolectric.buildActivity(VideoPlayerActivity_.class,
                new Intent(app, VideoPlayerActivity_.class).putExtra("id", id)).setup();
        waitFor(() -> text(player, R.id.video_name_text_view).length() > 0);
        return player;
    }

    private static String text(ActivityController<VideoPlayerActivity_> player, int id) {
        return ((TextView) player.get().findViewById(id)).getText().toString();
    }

    private static String playing(ActivityController<VideoPlayerActivity_> player) {
        return shadowOf((VideoView) player.get().findViewById(R.id.videoView)).getVideoURIString();
    }

    @Test
    public void showsTheVideoAndSwitchesItsQuality() throws Exception {
        newUser(anEmail(), "Iryna", "Bondar");
        ActivityController<VideoPlayerActivity_> player = open(31);
        assertEquals("Old town at night", text(player, R.id.video_name_text_view));
        assertTrue(playing(player).endsWith("/files/video31_240.mp4"));

        RadioGroup qualities = (RadioGroup) player.get().findViewById(R.id.quality_radio_group);
        assertEquals(4, qualities.getChildCount());
        assertEquals("720", ((TextView) qualities.getChildAt(2)).getText().toString());
        qualities.getChildAt(2).performClick();
        assertTrue(playing(player).endsWith("/files/video31_720.mp4"));
        player.destroy();
    }

    @Test
    public void likeAndCommentAreKeptOnTheVideo() throws Exception {
        newUser(anEmail(), "Petro", "Savchenko");
        ActivityController<VideoPlayerActivity_> player = open(32);
        final int likes = Integer.parseInt(text(player, R.id.video_likes_count));
        final int comments = Integer.parseInt(text(player, R.id.video_comments_count));

        player.get().findViewById(R.id.video_like_button).performClick();
        waitFor(() -> text(player, R.id.video_likes_count).equals(String.valueOf(likes + 1)));
        ((TextView) player.get().findViewById(R.id.video_comment_edit_text)).setText("Lovely trail");
        player.get().findViewById(R.id.send_video_comment_text_view).performClick();
        waitFor(() -> text(player, R.id.video_comments_count).equals(String.valueOf(comments + 1)));
        player.destroy();

        // Opened again, the video shows them from the server.
        final ActivityController<VideoPlayerActivity_> again = open(32);
        assertEquals(String.valueOf(likes + 1), text(again, R.id.video_likes_count));
        assertEquals(String.valueOf(comments + 1), text(again, R.id.video_comments_count));
        final RecyclerView list = (RecyclerView) again.get().findViewById(R.id.video_comments_recycler_view);
        waitFor(() -> list.getChildCount() == comments + 1);
        assertEquals("Lovely trail", ((TextView) list.getChildAt(comments)
                .findViewById(R.id.comment_message_text_view)).getText().toString());
        again.destroy();
    }

    @Test
    public void aLikeCountsAfterThePlayerWasInTheBackground() throws Exception {
        newUser(anEmail(), "Oksana", "Lysenko");
        ActivityController<VideoPlayerActivity_> player = open(31);
        final int likes = Integer.parseInt(text(player, R.id.video_likes_count));
        player.pause().stop().restart().start().resume();

        player.get().findViewById(R.id.video_like_button).performClick();
        waitFor(() -> text(player, R.id.video_likes_count).equals(String.valueOf(likes + 1)));
        player.destroy();
    }

    @Test
    public void aVideosLikeIsNotCountedOnThePhotoOpenedNext() throws Exception {
        newUser(anEmail(), "Roman", "Tkachuk");
        ActivityController<VideoPlayerActivity_> player = open(32);
        final String likes = String.valueOf(Integer.parseInt(text(player, R.id.video_likes_count)) + 1);
        player.get().findViewById(R.id.video_like_button).performClick();
        waitFor(() -> text(player, R.id.video_likes_count).equals(likes));
        player.destroy();

        ActivityController<FeedActivity_> feed = Robolectric.buildActivity(FeedActivity_.class).setup();
        ImageObject photo = new ImageObject();
        photo.id = "7";
        EventBus.getDefault().postSticky(new ImagePreviewInfo(new ImageObject[]{photo}, 0));
        feed.get().add(new ImagePreviewFragment());
        ShadowLooper.idleMainLooper();
        assertEquals("0", ((TextView) feed.get().findViewById(R.id.imageLikeCounterView)).getText().toString());
        feed.destroy();
    }
}
