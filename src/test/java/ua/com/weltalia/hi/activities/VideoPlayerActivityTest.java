/*
 * Tests the video player opened for a video id: its title and stream URL, its quality choices, and
 * likes and comments that must persist on that video and not carry over to a photo viewed
 * afterwards. Each open builds a new controller into the shared player field, so the previous one
 * is destroyed before the next open, and the helpers always read from the current player. Opening
 * waits until the title text is non-empty, the sign that the video's data has arrived.
 */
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
    private ActivityController<VideoPlayerActivity_> player;

    /** The player as a video row's tap starts it, once the stats (22, 23) have come. */
    private void open(long id) throws Exception {
        // The intent carries only the video id, as a long under "id".
        player = Robolectric.buildActivity(VideoPlayerActivity_.class,
                new Intent(app, VideoPlayerActivity_.class).putExtra("id", id)).setup();
        waitFor(() -> text(R.id.video_name_text_view).length() > 0);
    }

    private String text(int id) {
        return ((TextView) player.get().findViewById(id)).getText().toString();
    }

    private String playing() {
        // The URI last given to the shadow VideoView, as a string, so the chosen quality shows in
        // the file name's suffix.
        return shadowOf((VideoView) player.get().findViewById(R.id.videoView)).getVideoURIString();
    }

    @Test
    public void showsTheVideoAndSwitchesItsQuality() throws Exception {
        newUser(anEmail(), "Iryna", "Bondar");
        open(31);
        assertEquals("Old town at night", text(R.id.video_name_text_view));
        // Video 31 starts on its 240 stream.
        assertTrue(playing().endsWith("/files/video31_240.mp4"));

        RadioGroup qualities = (RadioGroup) player.get().findViewById(R.id.quality_radio_group);
        // Four quality buttons; the third one, at index 2, reads 720.
        assertEquals(4, qualities.getChildCount());
        assertEquals("720", ((TextView) qualities.getChildAt(2)).getText().toString());
        qualities.getChildAt(2).performClick();
        assertTrue(playing().endsWith("/files/video31_720.mp4"));
        player.destroy();

        // A video with no 240 stream starts from its lowest one.
        open(33);
        assertTrue(playing().endsWith("/files/video33_480.mp4"));
        // Video 33 offers only two qualities.
        assertEquals(2, ((RadioGroup) player.get().findViewById(R.id.quality_radio_group)).getChildCount());
        player.destroy();
    }

    @Test
    public void likeAndCommentAfterABackgroundSpellAreKeptOnTheVideoOnly() throws Exception {
        newUser(anEmail(), "Petro", "Savchenko");
        open(32);
        // Read before the background round trip so that later counts can be compared with it.
        final int comments = Integer.parseInt(text(R.id.video_comments_count));
        // Takes the activity through pause, stop, restart, start and resume before liking, as if
        // it had been in the background.
        player.pause().stop().restart().start().resume();
        player.get().findViewById(R.id.video_like_button).performClick();
        // The expected count is one more than the one shown before the tap.
        final String likes = String.valueOf(Integer.parseInt(text(R.id.video_likes_count)) + 1);
        waitFor(() -> text(R.id.video_likes_count).equals(likes));
        ((TextView) player.get().findViewById(R.id.video_comment_edit_text)).setText("Lovely trail");
        player.get().findViewById(R.id.send_video_comment_text_view).performClick();
        waitFor(() -> text(R.id.video_comments_count).equals(String.valueOf(comments + 1)));
        player.destroy();

        // A fresh controller, so the counts shown come from a new load and not from the old
        // activity.
        open(32);
        assertEquals(likes, text(R.id.video_likes_count));
        final RecyclerView list = (RecyclerView) player.get().findViewById(R.id.video_comments_recycler_view);
        // The new comment is the last row, at index comments.
        waitFor(() -> list.getChildCount() == comments + 1);
        assertEquals("Lovely trail", ((TextView) list.getChildAt(comments)
                .findViewById(R.id.comment_message_text_view)).getText().toString());
        player.destroy();

        // A photo opened next shows its own likes only.
        ActivityController<FeedActivity_> feed = Robolectric.buildActivity(FeedActivity_.class).setup();
        // A preview of one blank ImageObject, posted sticky so it is already there when the
        // fragment is added.
        EventBus.getDefault().postSticky(new ImagePreviewInfo(new ImageObject[]{new ImageObject()}, 0));
        feed.get().add(new ImagePreviewFragment());
        ShadowLooper.idleMainLooper();
        // The blank photo shows 0 likes, not the count given to video 32.
        assertEquals("0", ((TextView) feed.get().findViewById(R.id.imageLikeCounterView)).getText().toString());
        feed.destroy();
    }
}
