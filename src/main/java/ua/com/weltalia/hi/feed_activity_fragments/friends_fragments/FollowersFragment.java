/*
 * On each resume the fragment registers on the default EventBus and posts a Message with what 19.
 * Its data asks for the FOLLOWERS content of the logged-in user as a USER. The answer arrives on
 * the main thread as a FollowersResponseWrapper and replaces the list's adapter. Listening stops
 * in onPause, so an answer arriving while the fragment is paused is not shown.
 */
package ua.com.weltalia.hi.feed_activity_fragments.friends_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.feed_activity_fragments.friends_fragments.adapters.UserFriendsAdapter;
import ua.com.weltalia.hi.network.json_protocol.friends.FollowersResponseWrapper;
import ua.com.weltalia.hi.network.json_protocol.friends.FriendsContent;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

/**
 * The logged-in user's followers: users who follow them without being friends.
 */
@EFragment(R.layout.fragment_followers)
public class FollowersFragment extends Fragment {

    @ViewById(R.id.followers_recycler_view)
    RecyclerView followersRecyclerView;

    @Pref
    SharedPrefs_ prefs;

    @AfterViews
    void init() {
        followersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before posting lets an answer delivered right away still reach this
        // fragment.
        EventBus.getDefault().register(this);
        Bundle args = new Bundle();
        args.putSerializable("content", FriendsContent.FOLLOWERS);
        args.putSerializable("type", UserType.USER);
        args.putLong("owner_id", prefs.getUserId().get());
        Message message = Message.obtain();
        message.setData(args);
        message.what = 19;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FollowersResponseWrapper wrapper) {
        // Every answer gets a new adapter that replaces the earlier rows, so each resume refreshes
        // the list.
        followersRecyclerView.setAdapter(new UserFriendsAdapter(getActivity(), wrapper.getResponse().content, false));
    }
}
