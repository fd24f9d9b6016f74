package ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.FeedTest;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InboxTest extends FeedTest {

    private static boolean shows(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView mine = (TextView) row.findViewById(R.id.my_message_text_textview);
            TextView theirs = (TextView) row.findViewById(R.id.message_text_textview);
            if ((mine != null ? mine : theirs).getText().toString().equals(text)) return true;
        }
        return false;
    }

    @Test
    public void dialogListOpensReadsSendsAndReceives() throws Exception {
        final LogInResponse bob = newUser(anEmail(), "Bob", "Sender");
        final LogInResponse ann = newUser(anEmail(), "Ann", "Reader");
        Phone bobs = new Phone(server.url(), bob);
        bobs.say(ann.id_user, "Hi Ann");

        // F33: the dialogs row names Bob, with his message unread.
        feed();
        openRow(1);
        final RecyclerView dialogs = (RecyclerView) feed.findViewById(R.id.dialogs_recycler_view);
        waitFor(() -> dialogs.getChildCount() == 1 && text(dialogs.getChildAt(0), R.id.dialogs_user_name_textview).equals("Bob Sender"));
        assertEquals("Hi Ann", text(dialogs.getChildAt(0), R.id.dialogs_last_message_textview));
        assertEquals("+1", text(dialogs.getChildAt(0), R.id.dialogues_unread_count_textview));

        // F34: the tap opens the conversation.
        dialogs.getChildAt(0).performClick();
        waitFor(() -> feed.findViewById(R.id.messages_recycler_view) != null);
        final RecyclerView messages = (RecyclerView) feed.findViewById(R.id.messages_recycler_view);
        waitFor(() -> shows(messages, "Hi Ann"));

        // F35: the sent message shows once the server acknowledges it, and reaches Bob.
        ((TextView) feed.findViewById(R.id.message_edit_text)).setText("Hello Bob");
        feed.findViewById(R.id.send_textview).performClick();
        waitFor(() -> shows(messages, "Hello Bob"));
        waitFor(() -> bobs.frames.stream().anyMatch(f -> f.contains("Hello Bob")));

        // Back in the list: the last message is Ann's, and Bob's was marked read when opened.
        feed.onBackPressed();
        waitFor(() -> {
            RecyclerView list = (RecyclerView) feed.findViewById(R.id.dialogs_recycler_view);
            return list != null && list.getChildCount() == 1 && text(list.getChildAt(0), R.id.dialogs_last_message_textview).equals("Hello Bob");
        });
        View row = ((RecyclerView) feed.findViewById(R.id.dialogs_recycler_view)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.dialogues_unread_count_textview).getVisibility());

        // F36: with the conversation open again, Bob's next message appears live.
        row.performClick();
        waitFor(() -> feed.findViewById(R.id.messages_recycler_view) != null);
        final RecyclerView again = (RecyclerView) feed.findViewById(R.id.messages_recycler_view);
        waitFor(() -> shows(again, "Hello Bob"));
        bobs.say(ann.id_user, "How are you?");
        waitFor(() -> shows(again, "How are you?"));
        assertEquals(3, again.getAdapter().getItemCount());
        bobs.closeBlocking();
    }
}
