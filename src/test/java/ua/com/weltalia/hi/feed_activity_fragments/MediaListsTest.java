/*
 * Exercises the video and audio lists inside a freshly built FeedActivity_ per tap. A lambda opens
 * the list, and tap waits for it to show an exact number of rows, clicks one and returns the
 * Intent that the click started. The tests then check which player that Intent targets and what
 * item and extras it carries. The static tapped field lets them still read the clicked row.
 */
package ua.com.weltalia.hi.feed_activity_fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.activities.AudioActivity_;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.activities.VideoPlayerActivity_;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A public's videos and audios, listed as its page's buttons list them, and the user's own from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MediaListsTest extends ServerTest {

    /**
     * Last row clicked by tap. It is kept after the feed is destroyed, so a test can still read
     * its views.
     */
    private static View tapped;

    /** The intent that a tap on the row starts, once the opened list shows that many rows. */
    private static Intent tap(Consumer<FeedActivity_> open, int id, String filter, int rows, int row) throws Exception {
        ActivityController<FeedActivity_> feed = Robolectric.buildActivity(FeedActivity_.class).setup();
        open.accept(feed.get());
        // The list view appears only once the opened fragment has made its layout, so its presence
        // is polled before the cast below.
        waitFor(() -> feed.get().findViewById(id) != null);
        // The filter is typed before the row count is awaited, so the wait is on the narrowed
        // list.
        if (filter != null) ((TextView) feed.get().findViewById(R.id.audio_filter_edit_text)).setText(filter);
        RecyclerView rowsView = (RecyclerView) feed.get().findViewById(id);
        waitFor(() -> rowsView.getChildCount() == rows);
        tapped = rowsView.getChildAt(row);
        tapped.performClick();
        // Only the next started activity is taken; a click that starts none gives null here.
        Intent started = shadowOf(feed.get()).getNextStartedActivity();
        feed.destroy();
        return started;
    }

    /** Public 2's audios ("Morning", "Evening Walk") narrowed by the filter; a tap on the row. */
    public static Intent tapAudioOfPublic2(String filter, int row) throws Exception {
        // An empty filter expects both audios and any other filter exactly one. "walk" keeps only
        // "Evening Walk", so its row index is 0. A null filter fails on isEmpty.
        return tap(feed -> feed.replace(AudioListFragment_.builder().arg("user_id", 2L).arg("type", UserType.PUBLIC).build()),
                R.id.audios_list_recycler_view, filter, filter.isEmpty() ? 2 : 1, row);
    }

    @Test
    public void aPublicsVideosAreListedAndATapOpensThePlayer() throws Exception {
        newUser(anEmail(), "Taras", "Melnyk");
        Intent player = tap(feed -> feed.replace(VideoListFragment_.builder().arg("owner_id", 3L).arg("type", UserType.PUBLIC).build()),
                R.id.videos_recycler_view, null, 1, 0);
        assertEquals(VideoPlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals(32L, player.getLongExtra("id", -1));
        assertEquals("3:04", ((TextView) tapped.findViewById(R.id.videoDuration_text_view)).getText().toString());
        // Without arguments the list is the user's own videos, and a tap plays one too.
        player = tap(feed -> feed.replace(new VideoListFragment_()), R.id.videos_recycler_view, null, 1, 0);
        assertEquals(VideoPlayerActivity_.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void aPublicsAudiosAreListedFilteredAndPlayedFromTheTappedOne() throws Exception {
        newUser(anEmail(), "Marta", "Hnatyuk");
        Intent player = tapAudioOfPublic2("walk", 0);
        assertEquals(AudioActivity_.class.getName(), player.getComponent().getClassName());
        // The player gets the filtered list, so its single entry at initialPosition must be the
        // tapped one.
        AudiosResult[] audios = (AudiosResult[]) player.getParcelableArrayExtra("audiosTemp");
        assertEquals(1, audios.length);
        assertEquals("Evening Walk", audios[player.getIntExtra("initialPosition", -1)].name);
    }

    @Test
    public void aNewUsersOwnAudiosOpenFromTheDrawerAndATapPlaysOne() throws Exception {
        newUser(anEmail(), "Iryna", "Bondar");
        // Drawer row 6 opens the user's own audio list, which uses the same RecyclerView id as a
        // public's audio list.
        Intent player = tap(feed -> ((ListView) feed.findViewById(R.id.list_slidermenu)).performItemClick(null, 6, 6),
                R.id.audios_list_recycler_view, null, 1, 0);
        assertEquals(AudioActivity_.class.getName(), player.getComponent().getClassName());
        AudiosResult[] audios = (AudiosResult[]) player.getParcelableArrayExtra("audiosTemp");
        assertEquals("Rain Song", audios[player.getIntExtra("initialPosition", -1)].name);
    }
}
