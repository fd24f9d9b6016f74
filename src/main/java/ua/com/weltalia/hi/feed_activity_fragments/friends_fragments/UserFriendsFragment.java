/*
 * Shows one user's friends as a vertical list. On each resume the fragment registers on the event
 * bus, copies content, type and owner_id from its own arguments into a message, and posts it. When
 * a UserFriendsResponseWrapper arrives on the main thread, it hides the host's progress dialog and
 * installs a new adapter. The fragment stays registered only from onResume to onPause, so it
 * misses responses that arrive while it is paused. Arguments must be set before resume, because
 * getArguments() is dereferenced there.
 */
package ua.com.weltalia.hi.feed_activity_fragments.friends_fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.feed_activity_fragments.friends_fragments.adapters.UserFriendsAdapter;
import ua.com.weltalia.hi.network.json_protocol.friends.UserFriendsResponseWrapper;

@EFragment(R.layout.fragment_user_friends)
public class UserFriendsFragment extends Fragment {


    private static final String TAG = "UserFriendsFragment";
    @ViewById(R.id.user_friends_recycler_view)
    RecyclerView userFriendsRecyclerView;
    UserFriendsAdapter userFriendsAdapter;
    /**
     * Owner id from the arguments, kept so the response handler can compare it with the signed-in
     * user's id.
     */
    long idUser;

    @Pref
    SharedPrefs_ prefs;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before posting means a response delivered as soon as the message is handled
        // can already reach onEventMainThread.
        EventBus.getDefault().register(this);
        Bundle args = new Bundle();
        args.putSerializable("content", getArguments().getSerializable("content"));
        args.putSerializable("type", getArguments().getSerializable("type"));
        args.putLong("owner_id", getArguments().getLong("owner_id"));
        // Refreshed on every resume, so it matches the id that was just sent.
        idUser = getArguments().getLong("owner_id");
        Message message = Message.obtain();
        message.setData(args);
        // request the friends list of the given owner
        message.what = 19;
        EventBus.getDefault().post(message);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs once the views are injected; without a layout manager the RecyclerView lays out no
     * rows.
     */
    @AfterViews
    void init() {
        userFriendsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        userFriendsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void onEventMainThread(UserFriendsResponseWrapper wrapper) {
        // The cast requires the host to be a FeedActivity, and the dialog is hidden only when it
        // is showing and this fragment is visible.
        if (((FeedActivity) getActivity()).isProgressDialogVisible() && isVisible()) {
            ((FeedActivity) getActivity()).hideProgressDialog();
        }
        // Rows are deletable only when the owner is the stored user, e.g. owner 42 and stored id
        // 42 gives true, while 42 and 7 gives false. Each response replaces the adapter instead of
        // updating the old one.
        userFriendsAdapter = new UserFriendsAdapter(getActivity(), wrapper.getResponse().content,idUser == prefs.getUserId().get());
        userFriendsRecyclerView.setAdapter(userFriendsAdapter);
    }

}
