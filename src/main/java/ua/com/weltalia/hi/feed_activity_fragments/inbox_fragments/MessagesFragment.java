/*
 * Conversation screen for the friend whose id comes in the friend_id argument. init builds an
 * empty adapter at view creation, before onResume reads to_id and registers with EventBus. The
 * GetMessagesResponse then installs the history, scrolls to the newest message and posts a
 * mark-read request. Sending posts a MessageToSocket and queues a local copy in messages, and each
 * MessageFromSocket whose type is not "message" pops the oldest copy, stamps it with the server's
 * time and shows it, so confirmations are matched to sends in order. Incoming messages from to_id
 * are appended directly.
 */
package ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.GetMessagesProtocol;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.Message;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageFromSocket;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.MessageToSocket;

@EFragment(R.layout.fragment_messages)
public class MessagesFragment extends Fragment {

    private static final String TAG = "MessagesFragment";

    @Pref
    SharedPrefs_ sharedPrefs;
    @ViewById(R.id.message_edit_text)
    EditText message;

    MessagesAdapter messagesAdapter;

    @ViewById(R.id.messages_recycler_view)
    RecyclerView messagesRecyclerView;

    /**
     * -1 means no friend is set, and sending is refused while it stays -1.
     */
    long to_id = -1;

    // sent messages waiting for the server's confirmation
    LinkedList<Message> messages = new LinkedList<>();

    public MessagesFragment() {
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "OnAttach()");
    }
    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);

            // -1 is the fallback when the arguments lack friend_id.
            to_id = getArguments().getLong("friend_id", -1);

            // Both reading to_id and registering happen only when the host has an action bar.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @AfterViews
    void init() {
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        messagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Empty until the dialogue's history comes, so a message or confirmation arriving before
        // it has a list to join.
        messagesAdapter = new MessagesAdapter(new ArrayList<Message>(), getActivity(), sharedPrefs.getUserId().get());
        // init runs before onResume registers, so the event handlers always find an adapter.
        messagesRecyclerView.setAdapter(messagesAdapter);
    }

    /**
     * Builds a new adapter over a copy of the returned array instead of filling the existing one.
     */
    public void onEventMainThread(GetMessagesProtocol.GetMessagesResponse messagesResponse) {
        messagesAdapter = new MessagesAdapter(new ArrayList<>(Arrays.asList(messagesResponse.getMessages())),
                getActivity(), sharedPrefs.getUserId().get());
        // Hidden while the adapter is swapped and scrolled to the last index, which is 11 for 12
        // messages, and shown again at the end.
        messagesRecyclerView.setVisibility(View.INVISIBLE);
        messagesRecyclerView.setAdapter(messagesAdapter);
        messagesRecyclerView.scrollToPosition(messagesAdapter.getItemCount() - 1);
        // Fully qualified, because the imported Message is the protocol class.
        android.os.Message msg = new android.os.Message();
        // mark the dialogue's messages as read
        msg.what = 29;
        Bundle data = new Bundle();
        data.putLong("friend_id", to_id);
        msg.setData(data);
        EventBus.getDefault().post(msg);
        // Opened from a message notification, the host is MessageFromNotificationActivity.
        if (getActivity() instanceof FeedActivity) ((FeedActivity) getActivity()).hideProgressDialog();
        messagesRecyclerView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(MessageFromSocket messageFromSocket) {
           // Type "message" is an incoming message, appended as-is when it comes from this
           // dialogue's friend; any other type is the confirmation of the oldest pending send.
           if (messageFromSocket.getType().equals("message")) {
               // Messages from any other sender are not shown here.
               if (messageFromSocket.getFrom_id() == to_id) messagesAdapter.add(messageFromSocket);

           } else {
               // A confirmation with nothing pending is ignored.
               if (messages.size() == 0) {
                   return;
               } else {
                   // pop takes from the head and onSendMessageClick adds at the tail, so the first
                   // message sent is the first confirmed.
                   Message msg = messages.pop();
                   Log.v(TAG, msg.toString());
                   // The server's timestamp replaces the local one taken at send time.
                   msg.setTimestamp(messageFromSocket.getTimestamp());
                   messagesAdapter.add(msg);
                   // The scroll runs 250 ms later, if the conversation is still shown then (its
                   // views are gone once it is left), and reads the item count at that moment.
                   messagesRecyclerView.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           if (isResumed()) messagesRecyclerView.smoothScrollToPosition(messagesAdapter.getItemCount() -1);
                       }
                   }, 250);
               }
           }
    }

    @Click(R.id.send_textview)
    public void onSendMessageClick() {
        // Empty text or an unset friend sends nothing.
        if (!message.getText().toString().isEmpty() && to_id != -1) {
            EventBus.getDefault().post(new MessageToSocket(message.getText().toString(), to_id));
            // The local copy carries the user's id, the current time in seconds, and the avatar
            // and names from preferences, so it renders as an own message once confirmed.
            messages.add(new Message(message.getText().toString(), sharedPrefs.getUserId().get(), new Date()
                    .getTime() / 1000L, sharedPrefs.getAvatar().get(), sharedPrefs.getName().get(), sharedPrefs
                    .getSurname().get()));
            // Cleared only after both the post and the queued copy have read the text.
            message.getText().clear();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the event delivery that onResume started.
        EventBus.getDefault().unregister(this);
    }
}
