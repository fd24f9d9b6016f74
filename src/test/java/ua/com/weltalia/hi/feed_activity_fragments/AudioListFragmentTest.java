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
import ua.com.weltalia.hi.activities.AudioActivity_;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioListFragmentTest extends ServerTest {

    /**
     * Public 2's audios ("Morning", "Evening Walk"), listed as its audios button lists them and
     * narrowed by the filter; the intent that a tap on the given row starts.
     */
    public static Intent tapAudioOfPublic2(String filter, int row) throws Exception {
        ActivityController<FeedActivity_> controller = Robolectric.buildActivity(FeedActivity_.class).setup();
        final FeedActivity_ feed = controller.get();
        feed.replace(AudioListFragment_.builder().arg("user_id", 2L).arg("type", UserType.PUBLIC).build());
        waitFor(() -> feed.findViewById(R.id.audios_list_recycler_view) != null
                && ((RecyclerView) feed.findViewById(R.id.audios_list_recycler_view)).getChildCount() == 2);
        ((TextView) feed.findViewById(R.id.audio_filter_edit_text)).setText(filter);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.audios_list_recycler_view);
        waitFor(() -> list.getChildCount() == (filter.isEmpty() ? 2 : 1));
        list.getChildAt(row).performClick();
        Intent player = shadowOf(feed).getNextStartedActivity();
        controller.destroy();
        return player;
    }

    @Test
    public void aPublicsAudiosAreListedFilteredAndPlayedFromTheTappedOne() throws Exception {
        newUser(anEmail(), "Marta", "Hnatyuk");
        Intent player = tapAudioOfPublic2("walk", 0);

        assertEquals(AudioActivity_.class.getName(), player.getComponent().getClassName());
        AudiosResult[] audios = (AudiosResult[]) player.getParcelableArrayExtra("audiosTemp");
        assertEquals(1, audios.length);
        assertEquals("Evening Walk", audios[player.getIntExtra("initialPosition", -1)].name);
    }
}
