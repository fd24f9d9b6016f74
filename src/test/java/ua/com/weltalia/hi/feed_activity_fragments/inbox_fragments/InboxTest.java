/*
 * Drives the inbox through a live server, with Phone clients standing in for other users. Bob
 * sends before the feed opens, then the test checks the dialogs list, the opening of a
 * conversation, sending and live receiving. The messages helper joins received and own message
 * texts into one list without keeping order. A sync block on the server is used to hold back the
 * history reply, so that a live message can arrive first.
 */
package ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.FeedTest;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageFromSocket;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InboxTest extends FeedTest {

    private List<String> messages() {
        // rows must return a modifiable list, because addAll is called on it.
        List<String> texts = rows(R.id.messages_recycler_view, R.id.message_text_textview);
        texts.addAll(rows(R.id.messages_recycler_view, R.id.my_message_text_textview));
        return texts;
    }

    private View dialog() {
        // Each test shows only one dialog, so the first child is Bob's.
        return ((RecyclerView) view(R.id.dialogs_recycler_view)).getChildAt(0);
    }

    @Test
    public void dialogListOpensReadsSendsAndReceives() throws Exception {
        LogInResponse bob = newUser(anEmail(), "Bob", "Sender");
        LogInResponse carl = newUser(anEmail(), "Carl", "Other");
        LogInResponse ann = newUser(anEmail(), "Ann", "Reader");
        // Bob's Phone connects to the test server and keeps the frames it receives, which the send
        // check reads.
        Phone bobs = new Phone(server.url(), bob);
        bobs.say(ann.id_user, "Hi Ann");

        // F33: the dialogs row names Bob, with his message unread.
        feed();
        openRow(1);
        waitFor(() -> rows(R.id.dialogs_recycler_view, R.id.dialogs_user_name_textview).equals(List.of("Bob Sender")));
        assertEquals("Hi Ann", text(dialog(), R.id.dialogs_last_message_textview));
        assertEquals("+1", text(dialog(), R.id.dialogues_unread_count_textview));

        // F34: the tap opens the conversation; a message that comes before its history shows too.
        synchronized (server) {   // the server answers the history request once this ends
            // The history reply is held back while this block runs, so the message posted below
            // arrives before the history.
            dialog().performClick();
            waitFor(() -> view(R.id.messages_recycler_view) != null);
            // Posted on the EventBus as the socket would deliver it; it never reaches the server.
            EventBus.getDefault().post(new MessageFromSocket("Still there?", bob.id_user, 0, null, "Bob", "Sender", "message"));
            waitFor(() -> messages().contains("Still there?"));
        }
        // After the lock is released the history arrives and must be merged in without losing the
        // live message.
        waitFor(() -> messages().contains("Hi Ann"));

        // F35: the sent message shows once the server acknowledges it, and reaches Bob.
        ((TextView) view(R.id.message_edit_text)).setText("Hello Bob");
        view(R.id.send_textview).performClick();
        // Passes only when Ann's screen shows the message and Bob's Phone has received it.
        waitFor(() -> messages().contains("Hello Bob") && bobs.frames.stream().anyMatch(f -> f.contains("Hello Bob")));

        // Back in the list: the last message is Ann's, and Bob's was marked read when opened.
        feed.onBackPressed();
        waitFor(() -> rows(R.id.dialogs_recycler_view, R.id.dialogs_last_message_textview).equals(List.of("Hello Bob")));
        assertEquals(View.GONE, dialog().findViewById(R.id.dialogues_unread_count_textview).getVisibility());

        // F36: with the conversation open again, Bob's next message appears live; Carl's, sent
        // before it, is not part of this conversation.
        dialog().performClick();
        waitFor(() -> messages().contains("Hello Bob"));
        Phone carls = new Phone(server.url(), carl);
        carls.say(ann.id_user, "From Carl");
        bobs.say(ann.id_user, "How are you?");
        waitFor(() -> messages().contains("How are you?"));
        // Worked count: the reopened history gives Hi Ann and Hello Bob, and the live message adds
        // How are you?, making 3. Still there? was posted only locally and Carl's message is
        // filtered out.
        assertEquals(3, ((RecyclerView) view(R.id.messages_recycler_view)).getAdapter().getItemCount());
        bobs.closeBlocking();
        carls.closeBlocking();
    }
}
