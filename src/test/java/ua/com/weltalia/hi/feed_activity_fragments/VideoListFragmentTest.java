package ua.com.weltalia.hi.feed_activity_fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.activities.VideoPlayerActivity_;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest extends ServerTest {

    @Test
    public void aPublicsVideosAreListedAndATapOpensThePlayer() throws Exception {
        newUser(anEmail(), "Taras", "Melnyk");
        ActivityController<FeedActivity_> controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        final FeedActivity_ feed = controller.get();
        // As the public page's videos button opens it.
        feed.replace(VideoListFragment_.builder().arg("owner_id", 1L).arg("type", UserType.PUBLIC).build());

        waitFor(() -> feed.findViewById(R.id.videos_recycler_view) != null
                && ((RecyclerView) feed.findViewById(R.id.videos_recycler_view)).getChildCount() == 1);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.videos_recycler_view);
        assertEquals("Old town at night",
                ((TextView) list.getChildAt(0).findViewById(R.id.videoName_textview)).getText().toString());
        list.getChildAt(0).performClick();

        Intent player = shadowOf(feed).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals(31L, player.getLongExtra("id", -1));
        controller.destroy();
    }
}
