/*
 * Inbox screen that lists the user's dialogues and opens one on tap. Each resume registers with
 * EventBus, posts a request message and shows the host's progress dialog. The GetDialogsResponse,
 * delivered on the main thread, hides the dialog and installs a new DialogsAdapter over a copy of
 * the returned array. As that adapter's callbacks, getMessages posts a request for the chosen
 * friend and replaces this fragment with a MessagesFragment_ carrying the same friend_id bundle.
 * Events reach it only between onResume and onPause, and the host is cast to FeedActivity.
 */
package ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.DialogsFragmentCallbacks;
import ua.com.weltalia.hi.network.json_protocol.socket_messaging.GetDialogsProtocol;

@EFragment(R.layout.fragment_dialogs)
public class DialogsFragment extends Fragment implements DialogsFragmentCallbacks {

    DialogsAdapter dialogsAdapter;
    @ViewById(R.id.dialogs_recycler_view)
    RecyclerView dialogsRecyclerView;

    public DialogsFragment() {
        getArguments();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity().getActionBar()!=null) {
            // The action bar is hidden 250 ms after resume, not immediately, if still shown then.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // isResumed skips the hide if the fragment has paused meanwhile, since onPause
                    // has already shown the bar again.
                    if (isResumed()) getActivity().getActionBar().hide();
                }
            }, 250);
        }

        // Sticky registration also delivers at once the last sticky event of each subscribed type,
        // if one is stored.
        EventBus.getDefault().registerSticky(this);
        // Message.obtain reuses a pooled instance instead of allocating a new one.
        Message message = Message.obtain();
        // request the dialogue list
        message.what=20;
        EventBus.getDefault().post(message);
        ((FeedActivity)getActivity()).showProgressDialog();
    }

    @AfterViews
    void init() {
        // A vertical linear list, one dialogue per row.
        dialogsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        dialogsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void getMessages(long friend_id) {
        Message message = Message.obtain();
        // One bundle serves as both the request's data and the new fragment's arguments, so both
        // carry friend_id under the same key.
        Bundle data = new Bundle();
        // request the messages of this dialogue
        message.what = 28;
        data.putLong("friend_id", friend_id);
        message.setData(data);
        EventBus.getDefault().post(message);
        ((FeedActivity) getActivity()).showProgressDialog();

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // MessagesFragment_ is the AndroidAnnotations subclass that injects the views and
        // preferences the plain class declares.
        Fragment frag = new MessagesFragment_();
        frag.setArguments(data);
        fragmentTransaction.replace(R.id.fragment_holder, frag);
        // The back-stack entry lets Back return to this list, which resumes it and so requests the
        // dialogues again.
        fragmentTransaction.addToBackStack(MessagesFragment.class.getName());
        fragmentTransaction.commit();
    }

    public void onEventMainThread(GetDialogsProtocol.GetDialogsResponse dialogsResponse) {
        ((FeedActivity)getActivity()).hideProgressDialog();
        // A new adapter is built for each response, and the array is copied into an ArrayList so
        // the adapter holds a mutable list separate from the response.
        dialogsAdapter = new DialogsAdapter(new ArrayList<>(Arrays.asList(dialogsResponse.getDialogues())),
                getActivity(),this);
        dialogsRecyclerView.setAdapter(dialogsAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen left gives the action bar back.
        getActivity().getActionBar().show();
        EventBus.getDefault().unregister(this);
    }
}
