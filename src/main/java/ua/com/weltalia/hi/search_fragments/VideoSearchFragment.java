/*
 * Shows video search results in a vertical list. Between onResume and onPause the fragment is on
 * the default EventBus, and registerSticky immediately delivers any sticky SearchVideosResponse,
 * so results that came in before it resumed still fill the list.
 */
package ua.com.weltalia.hi.search_fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;
import ua.com.weltalia.hi.search_fragments.adapters.VideoSearchAdapter;

@EFragment(R.layout.fragment_video_search)
public class VideoSearchFragment extends Fragment {
    @ViewById(R.id.videoSearchRecyclerView)
    RecyclerView videoRecyclerView;

    /**
     * Called after the views are injected, so videoRecyclerView is already set.
     */
    @AfterViews
    void init() {
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        videoRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(SearchProtocol.SearchVideosResponse event) {
        // The holders cast this context to SearchActivity.
        videoRecyclerView.setAdapter(new VideoSearchAdapter(event.result, getActivity()));
        // Removed after use, so resuming again does not rebuild the list from the old response.
        EventBus.getDefault().removeStickyEvent(SearchProtocol.SearchVideosResponse.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration from onResume; registering the same fragment twice would throw.
        EventBus.getDefault().unregister(this);
    }
}
