/*
 * Searches through SearchActivity_ and taps results in its "All" list, checking where each tap
 * leads. An audio result starts AudioActivity_ with the audios under "audiosTemp" and the tapped
 * one's index under "initialPosition", and the search finishes itself. A person found through the
 * feed's search button finishes the search, and the feed that started it then shows that person's
 * profile. Waits rely on the adapter being set and on the exact count of laid-out children.
 */
package ua.com.weltalia.hi.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.feed_activity_fragments.profile_fragment.ProfileFragment_;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ServerTest {

    @Test
    public void audioFoundAmongOtherResultsPlaysFromItself() throws Exception {
        final SearchActivity_ activity = Robolectric.buildActivity(SearchActivity_.class).setup().get();
        ((TextView) activity.findViewById(R.id.search_field_edit_text)).setText("ni");
        // The search starts on this tap, not while the text is typed.
        activity.findViewById(R.id.find_textview).performClick();

        // "All" lists the seed's video "Old town at night" before its audios "Morning", "Evening Walk"
        // and "City Lights".
        final RecyclerView all = (RecyclerView) activity.findViewById(R.id.all_SearchRecyclerView);
        // Four children: one video, then three audios, so child 3 is the last audio.
        waitFor(() -> all.getAdapter() != null && all.getChildCount() == 4);
        all.getChildAt(3).performClick();

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioActivity_.class.getName(), player.getComponent().getClassName());
        Parcelable[] audios = player.getParcelableArrayExtra("audiosTemp");
        // getIntExtra falls back to -1 when the extra is missing, which would make this index
        // throw.
        AudiosResult chosen = (AudiosResult) audios[player.getIntExtra("initialPosition", -1)];
        assertEquals("City Lights", chosen.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPersonFoundFromTheFeedsSearchOpensTheirProfile() throws Exception {
        newUser(anEmail(), "Zinoviy", "Searchable");
        // The feed is built directly, without going through the login.
        FeedActivity_ feed = Robolectric.buildActivity(FeedActivity_.class).setup().get();
        feed.findViewById(R.id.search).performClick();
        // The feed's search button starts SearchActivity_, and that intent is reused to build it.
        Intent search = shadowOf(feed).getNextStartedActivity();
        assertEquals(SearchActivity_.class.getName(), search.getComponent().getClassName());

        final SearchActivity_ activity = Robolectric.buildActivity(SearchActivity_.class, search).setup().get();
        ((TextView) activity.findViewById(R.id.search_field_edit_text)).setText("zinoviy");
        activity.findViewById(R.id.find_textview).performClick();
        final RecyclerView people = (RecyclerView) activity.findViewById(R.id.all_SearchRecyclerView);
        // Exactly one result is expected for the name "zinoviy".
        waitFor(() -> people.getAdapter() != null && people.getChildCount() == 1);
        people.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());

        // The profile shows in the feed, not in the search; the wait covers both the fragment swap
        // and its header filling with the found name.
        waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof ProfileFragment_
                && feed.findViewById(R.id.user_name) != null
                && "Zinoviy Searchable".equals(((TextView) feed.findViewById(R.id.user_name)).getText().toString()));
    }
}
