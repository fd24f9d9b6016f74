package ua.com.weltalia.hi.feed_activity_fragments;

import android.os.Bundle;
import android.os.Handler;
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
import ua.com.weltalia.hi.feed_activity_fragments.video_adapters.VideosAdapter;
import ua.com.weltalia.hi.network.json_protocol.videos.GetVideosProtocol;

/**
 * Shows the videos of one owner. It requests them over EventBus on every resume and renders the
 * GetVideosResponse that comes back.
 */
@EFragment(R.layout.fragment_user_video)
public class VideoListFragment extends Fragment {
    @ViewById(R.id.videos_recycler_view)
    RecyclerView videosRecyclerView;

    @Pref
    SharedPrefs_ mSharedPrefs;

    private static final String TAG = VideoListFragment.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();

        // Runs 250 ms later on this thread's looper. hide is called only while the list is still
        // shown and the bar is visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isResumed() && getActivity().getActionBar().isShowing()) {
                    getActivity().getActionBar().hide();
                }
            }
        }, 250);

        // show loader previously
        ((FeedActivity) getActivity()).showProgressDialog();

        // register current fragment for receive messages from Bus
        EventBus.getDefault().register(this);

        // owner from arguments, otherwise the current user
        long owner_id;
        // An owner_id argument wins; without one, the stored id of the current user is used.
        if(getArguments() != null && getArguments().containsKey("owner_id")) {
            owner_id = getArguments().getLong("owner_id");
        } else {
            owner_id = mSharedPrefs.getUserId().get();
        }
        doRequest(owner_id);
    }

    @AfterViews
    void init() {
        videosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        videosRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Posts a Message with what = 21 carrying owner_id and the optional type argument. type is
     * null when the fragment has no arguments.
     */
    public void doRequest(long owner_id) {
        // post request to network handler
        Bundle data = new Bundle();
        data.putLong("owner_id", owner_id);
        data.putSerializable("type", getArguments() != null ? getArguments().getSerializable("type") : null);
        Message message = Message.obtain();
        message.setData(data);
        message.what = 21;
        EventBus.getDefault().post(message);
    }

    // handle videos response
    public void onEventMainThread(GetVideosProtocol.GetVideosResponse response) {
        // Only arguments with PICK_VIDEO build a pick adapter; missing arguments (the current
        // user's own videos) build the normal one. Either is built only when videos is non-null.
        // The progress dialog is hidden in both cases.
        if (getArguments() == null || !getArguments().containsKey(PICK_VIDEO)) {
            if(response.videos != null) {
                videosRecyclerView.setAdapter(new VideosAdapter(getActivity(), response.videos, false));
            }
        } else if (response.videos != null) {
            videosRecyclerView.setAdapter(new VideosAdapter(getActivity(), response.videos, true));
        }
        // get response so we need to hide progres dialog
        ((FeedActivity) getActivity()).hideProgressDialog();
    }

    /**
     * Pairs with the register in onResume, so the next resume does not register this fragment
     * twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The screen left gives the action bar back.
        getActivity().getActionBar().show();
        // unregister current fragment from bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Argument key; its presence selects the pick-mode adapter.
     */
    public static final String PICK_VIDEO = "pick_video";
}
