package ua.com.weltalia.hi.feed_activity_fragments.public_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.FeedTest;
import ua.com.weltalia.hi.feed_activity_fragments.PhotosFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.publics.GetPublicsListProtocol.GetPublicsListResponse;
import ua.com.weltalia.hi.network.json_protocol.publics.JoinPublicProtocol.JoinPublicResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicsTest extends FeedTest {

    private List<String> publicsOf(LogInResponse user) throws Exception {
        GetPublicsListResponse reply = request(user, 54, GetPublicsListResponse.class);
        return Arrays.stream(reply.publics).map(p -> p.name).sorted().collect(Collectors.toList());
    }

    /** A request from another device, straight to the server. */
    private static void call(String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url()).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes("UTF-8")), "UTF-8")).getBytes("UTF-8"));
        assertTrue(new String(http.getInputStream().readAllBytes(), "UTF-8").contains("success"));
    }

    private View view(int id) {
        return feed.findViewById(id);
    }

    /** The texts of the wall's posts on screen, top first. */
    private List<String> wall() {
        ListView list = (ListView) view(R.id.pubic_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View post = list.getChildAt(i).findViewById(R.id.post_text);
            if (post != null) texts.add(((TextView) post).getText().toString());
        }
        return texts;
    }

    private void openPublic(String name) throws Exception {
        RecyclerView list = (RecyclerView) view(R.id.publics_list_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.public_name_textview).equals(name)) list.getChildAt(i).performClick();
        waitFor(() -> view(R.id.public_name) != null && text(view(R.id.pubic_list), R.id.public_name).equals(name));
    }

    /** Opens a header section and returns its rows' texts; back after the screen has settled. */
    private List<String> section(int button, int listId, int textId) throws Exception {
        view(button).performClick();
        waitFor(() -> view(listId) != null && ((RecyclerView) view(listId)).getChildCount() > 0);
        RecyclerView list = (RecyclerView) view(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i), textId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        feed.onBackPressed();
        return rows;
    }

    /** What pulling the wall down ends in (the layout's animation, which Robolectric doesn't draw, would call it). */
    private static void pullDown(View layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listFilterOpenViewAndLeave() throws Exception {
        LogInResponse ann = newUser(anEmail(), "Ann", "Member");
        request(ann, 83, JoinPublicResponse.class, "public_id", 1L);
        request(ann, 83, JoinPublicResponse.class, "public_id", 2L);

        // F40, F41: the user's publics, filtered by name.
        feed();
        openRow(3);
        final RecyclerView list = (RecyclerView) view(R.id.publics_list_recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        ((TextView) view(R.id.filter_edit_text)).setText("MUSIC");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Music Lovers", text(list.getChildAt(0), R.id.public_name_textview));

        // F42, F43: the public opens with its wall and the subscriber's button.
        openPublic("Music Lovers");
        waitFor(() -> wall().contains("Share your playlists"));
        TextView join = (TextView) view(R.id.join_public_button);
        assertEquals(app.getString(R.string.you_are_subscriber), join.getText().toString());

        // F46: leaving, once confirmed, goes back; the public is no longer the user's.
        join.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> view(R.id.publics_list_recycler_view) != null);
        waitFor(() -> publicsOf(ann).equals(List.of("Kyiv Photo Club")));
    }

    @Test
    public void joinPostAndRefresh() throws Exception {
        final LogInResponse ann = newUser(anEmail(), "Ann", "Joiner");
        feed();

        // F45: a public found in search (its row posts the id) is joined from its page.
        Bundle found = new Bundle();
        found.putLong("public_id", 3);
        EventBus.getDefault().postSticky(found);
        waitFor(() -> view(R.id.public_name) != null && text(view(R.id.pubic_list), R.id.public_name).equals("Travel Notes"));
        assertEquals(app.getString(R.string.join_public), text(view(R.id.pubic_list), R.id.join_public_button));
        view(R.id.join_public_button).performClick();
        waitFor(() -> publicsOf(ann).equals(List.of("Travel Notes")));
        as(ann);

        // F48: a post written from the public's page goes to its wall, which reloads.
        openRow(3);
        waitFor(() -> ((RecyclerView) view(R.id.publics_list_recycler_view)).getChildCount() == 1);
        openPublic("Travel Notes");
        view(R.id.public_add_post_container).performClick();
        waitFor(() -> view(R.id.new_post_message_edittext) != null);
        ((TextView) view(R.id.new_post_message_edittext)).setText("Ann's trip " + ann.id_user);
        view(R.id.add_post_button).performClick();
        waitFor(() -> view(R.id.public_swipe_refresh_layout) != null && wall().contains("Ann's trip " + ann.id_user));

        // F44: a post Bob makes from his phone shows when the wall is pulled down.
        LogInResponse bob = newUser(anEmail(), "Bob", "Poster");
        as(ann);
        call("{\"key\":\"joinToPublic\",\"public_id\":3,\"token\":\"" + bob.token + "\"}");
        call("{\"key\":\"add-public-post\",\"owner_id\":3,\"text\":\"Bob's trip\",\"token\":\"" + bob.token + "\"}");
        pullDown(view(R.id.public_swipe_refresh_layout));
        waitFor(() -> wall().indexOf("Bob's trip") == 0);
    }

    @Test
    public void headerOpensSubscribersVideosAudiosAndPhotos() throws Exception {
        LogInResponse ann = newUser(anEmail(), "Ann", "Subscriber");
        request(ann, 83, JoinPublicResponse.class, "public_id", 1L);
        feed();
        openRow(3);
        waitFor(() -> ((RecyclerView) view(R.id.publics_list_recycler_view)).getChildCount() == 1);
        openPublic("Kyiv Photo Club");

        // F47: its subscribers, videos, audios and photos.
        assertTrue(section(R.id.show_public_subscribers_layout_button, R.id.user_friends_recycler_view, R.id.user_name_textview).contains("Ann Subscriber"));
        assertEquals(List.of("Old town at night"), section(R.id.show_public_videos_layout_button, R.id.videos_recycler_view, R.id.videoName_textview));
        assertEquals(List.of("City Lights"), section(R.id.show_public_audios_layout_button, R.id.audios_list_recycler_view, R.id.audio_name_textview));
        view(R.id.show_public_photos_layout_button).performClick();
        waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof PhotosFragment_);
        assertEquals(1, feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getArguments().getLong("owner_id"));
    }
}
