/*
 * Checks the publics screens of the feed against the test server, using public ids 1 to 3 that the
 * server already holds. Membership and posts are set up with request codes and named calls, and
 * the screens are opened from the drawer or from a sticky Bundle carrying public_id. Each step
 * then checks the wall, the header sections and the join button. openPublic and section assume the
 * feed is open and the drawer reachable.
 */
package ua.com.weltalia.hi.feed_activity_fragments.public_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.FeedTest;
import ua.com.weltalia.hi.feed_activity_fragments.PhotosFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.Post;
import ua.com.weltalia.hi.network.json_protocol.publics.GetPublicsListProtocol.GetPublicsListResponse;
import ua.com.weltalia.hi.network.json_protocol.publics.JoinPublicProtocol.JoinPublicResponse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicsTest extends FeedTest {

    private List<String> publicsOf(LogInResponse user) throws Exception {
        // Request code 54 returns the user's publics; names are sorted so they can be compared
        // with List.of.
        return Arrays.stream(request(user, 54, GetPublicsListResponse.class).publics).map(p -> p.name).sorted().toList();
    }

    private void openPublic(String name) throws Exception {
        openRow(3);
        waitFor(() -> rows(R.id.publics_list_recycler_view, R.id.public_name_textview).contains(name));
        RecyclerView list = (RecyclerView) view(R.id.publics_list_recycler_view);
        // The row is found by name because the list order is not fixed.
        list.getChildAt(rows(R.id.publics_list_recycler_view, R.id.public_name_textview).indexOf(name)).performClick();
        // The public's page is ready once its list shows the public's name.
        waitFor(() -> rows(R.id.pubic_list, R.id.public_name).contains(name));
    }

    /** Opens a header section and returns its rows; back once the screen has settled. */
    private List<String> section(int button, int listId, int textId) throws Exception {
        view(button).performClick();
        // Waits until the section has at least one row.
        waitFor(() -> !rows(listId, textId).isEmpty());
        List<String> rows = rows(listId, textId);
        // Lets the section's delayed work run before going back, so the back press lands on a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        feed.onBackPressed();
        return rows;
    }

    @Test
    public void listFilterOpenViewAndLeave() throws Exception {
        LogInResponse ann = newUser(anEmail(), "Ann", "Member");
        // Request code 83 joins the user to a public; ids 1 and 2 are joined here.
        request(ann, 83, JoinPublicResponse.class, "public_id", 1L);
        request(ann, 83, JoinPublicResponse.class, "public_id", 2L);

        // F40, F41: the user's publics, filtered by name.
        feed();
        openRow(3);
        waitFor(() -> rows(R.id.publics_list_recycler_view, R.id.public_name_textview).size() == 2);
        ((TextView) view(R.id.filter_edit_text)).setText("MUSIC");
        waitFor(() -> rows(R.id.publics_list_recycler_view, R.id.public_name_textview).equals(List.of("Music Lovers")));

        // F42, F43: the public opens with its wall and the subscriber's button.
        openPublic("Music Lovers");
        waitFor(() -> rows(R.id.pubic_list, R.id.post_text).contains("Share your playlists"));
        assertEquals(app.getString(R.string.you_are_subscriber), text(view(R.id.pubic_list), R.id.join_public_button));

        // F46: leaving, once confirmed, goes back; the public is no longer the user's.
        view(R.id.join_public_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After leaving Music Lovers only the other joined public, Kyiv Photo Club, remains on the
        // server.
        waitFor(() -> view(R.id.publics_list_recycler_view) != null && publicsOf(ann).equals(List.of("Kyiv Photo Club")));
    }

    @Test
    public void joinPostAndRefresh() throws Exception {
        LogInResponse bob = newUser(anEmail(), "Bob", "Poster");
        LogInResponse ann = newUser(anEmail(), "Ann", "Joiner");
        feed();

        // F45: a public found in search (its row posts the id) is joined from its page.
        Bundle found = new Bundle();
        found.putLong("public_id", 3);
        // A sticky Bundle with public_id opens that public's page directly.
        EventBus.getDefault().postSticky(found);
        waitFor(() -> rows(R.id.pubic_list, R.id.public_name).contains("Travel Notes"));
        // A non-member sees the join label.
        assertEquals(app.getString(R.string.join_public), text(view(R.id.pubic_list), R.id.join_public_button));
        view(R.id.join_public_button).performClick();
        waitFor(() -> publicsOf(ann).equals(List.of("Travel Notes")));

        // F48: a post written from the public's page goes to its wall, which reloads.
        openPublic("Travel Notes");
        view(R.id.public_add_post_container).performClick();
        waitFor(() -> view(R.id.new_post_message_edittext) != null);
        // Adding the user's id keeps the text unique to this run.
        String text = "Ann's trip " + ann.id_user;
        ((TextView) view(R.id.new_post_message_edittext)).setText(text);
        view(R.id.add_post_button).performClick();
        waitFor(() -> rows(R.id.pubic_list, R.id.post_text).contains(text));

        // F44: pulling the wall down, once the app is back from the background, shows a post Bob
        // made from his phone on top. (Robolectric draws no animation, so the layout's listener is
        // called as its animation's end would.)
        controller.pause().stop().restart().resume();
        // call returns the server's raw reply, which must contain success.
        assertTrue(call(bob, "joinToPublic", "public_id", 3).contains("success"));
        assertTrue(call(bob, "add-public-post", "owner_id", 3, "text", "Bob's trip").contains("success"));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.public_swipe_refresh_layout))).onRefresh();
        // Index 0 is the top of the wall, so the refresh must put the newest post first.
        waitFor(() -> rows(R.id.pubic_list, R.id.post_text).indexOf("Bob's trip") == 0);
    }

    @Test
    public void olderPostsLoadWhenTheWallIsScrolledDown() throws Exception {
        LogInResponse bob = newUser(anEmail(), "Bob", "Prolific");
        assertTrue(call(bob, "joinToPublic", "public_id", 3).contains("success"));
        // Twelve posts exceed one page of the wall, so the first one can only appear after more
        // posts are loaded.
        for (int i = 1; i <= 12; i++)
            assertTrue(call(bob, "add-public-post", "owner_id", 3, "text", "Walk " + i).contains("success"));
        feed();
        Bundle found = new Bundle();
        found.putLong("public_id", 3);
        EventBus.getDefault().postSticky(found);
        waitFor(() -> rows(R.id.pubic_list, R.id.public_name).contains("Travel Notes"));

        // Bob's first post is more than a page below his last.
        ListView wall = (ListView) view(R.id.pubic_list);
        Callable<Boolean> firstWalkLoaded = () -> {
            // Each try scrolls to the last item, which triggers loading of the next page.
            wall.setSelection(wall.getCount() - 1);
            for (int i = 0; i < wall.getCount(); i++)
                if (wall.getItemAtPosition(i) instanceof Post && "Walk 1".equals(((Post) wall.getItemAtPosition(i)).getText())) return true;
            return false;
        };
        waitFor(firstWalkLoaded);

        // A post written here reloads the wall's first page, which pages on from there.
        wall.setSelection(0);
        waitFor(() -> view(R.id.public_add_post_container) != null);
        view(R.id.public_add_post_container).performClick();
        waitFor(() -> view(R.id.new_post_message_edittext) != null);
        ((TextView) view(R.id.new_post_message_edittext)).setText("Walk 13");
        view(R.id.add_post_button).performClick();
        waitFor(() -> rows(R.id.pubic_list, R.id.post_text).indexOf("Walk 13") == 0);
        // After the reload the wall must again page down to Walk 1.
        waitFor(firstWalkLoaded);
    }

    @Test
    public void headerOpensSubscribersVideosAudiosAndPhotos() throws Exception {
        LogInResponse ann = newUser(anEmail(), "Ann", "Subscriber");
        request(ann, 83, JoinPublicResponse.class, "public_id", 1L);
        feed();
        openPublic("Kyiv Photo Club");
        // The seed's album of two photos and one photo outside it: counted and shown in the header.
        assertEquals("3", text(view(R.id.pubic_list), R.id.public_photos_counter));
        assertEquals(3, ((RecyclerView) view(R.id.publicGalleryHorizontalRecView)).getAdapter().getItemCount());

        // F47
        assertTrue(section(R.id.show_public_subscribers_layout_button, R.id.user_friends_recycler_view, R.id.user_name_textview).contains("Ann Subscriber"));
        assertEquals(List.of("Old town at night"), section(R.id.show_public_videos_layout_button, R.id.videos_recycler_view, R.id.videoName_textview));
        assertEquals(List.of("City Lights"), section(R.id.show_public_audios_layout_button, R.id.audios_list_recycler_view, R.id.audio_name_textview));
        view(R.id.show_public_photos_layout_button).performClick();
        waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof PhotosFragment_);
        // The photos fragment is given the public's id 1 as owner_id.
        assertEquals(1, feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getArguments().getLong("owner_id"));
        waitFor(() -> rows(R.id.albumsListView, R.id.albumName).equals(List.of("Club walks")));
        // The counter row begins with the album's photo count, 2.
        assertTrue(rows(R.id.albumsListView, R.id.photosInAlbumCounter).get(0).startsWith("2"));
        ((ViewPager) view(R.id.feed_view_pager)).setCurrentItem(1);
        // The all-photos tab shows all three photos.
        waitFor(() -> ((GridView) view(R.id.galleryGridView)).getChildCount() == 3);
    }

    @Test
    public void theOwnerFindsThePublicWritesOnItsWallDeletesAnotherUsersPostAndIsAskedToLeave() throws Exception {
        LogInResponse bob = newUser(anEmail(), "Bob", "Member");
        assertTrue(call(bob, "joinToPublic", "public_id", 3).contains("success"));
        assertTrue(call(bob, "add-public-post", "owner_id", 3, "text", "Bob's detour").contains("success"));
        // Logging in as the owner of Travel Notes makes the creator's rules apply.
        newUser("owner@travel-notes.example", "Olena", "Owner");   // the seed's owner of Travel Notes
        feed();
        openPublic("Travel Notes");   // listed for its owner, who is no subscriber
        waitFor(() -> rows(R.id.pubic_list, R.id.post_text).indexOf("Bob's detour") == 0);
        // The owner gets the creator label instead of join or subscriber.
        assertEquals(app.getString(R.string.you_are_creator), text(view(R.id.pubic_list), R.id.join_public_button));

        ListView wall = (ListView) view(R.id.pubic_list);
        // The first child after the header views is the first post, Bob's.
        wall.getChildAt(wall.getHeaderViewsCount()).findViewById(R.id.post_delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !rows(R.id.pubic_list, R.id.post_text).contains("Bob's detour"));
        // The post must also be gone from the server's copy of the public.
        assertFalse(call(bob, "getPublic", "public_id", 3).contains("Bob's detour"));

        // The wall is "view and comment", but its owner may write on it.
        view(R.id.public_add_post_container).performClick();
        waitFor(() -> view(R.id.new_post_message_edittext) != null);
        ((TextView) view(R.id.new_post_message_edittext)).setText("Owner's route");
        view(R.id.add_post_button).performClick();
        // Bob's post was deleted, so the wall holds only the owner's post.
        waitFor(() -> rows(R.id.pubic_list, R.id.post_text).equals(List.of("Owner's route")));

        view(R.id.join_public_button).performClick();
        // The owner's tap on the button asks for confirmation with the remove-from-public message.
        assertEquals(app.getString(R.string.remove_from_public_confirm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
