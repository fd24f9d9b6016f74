/*
 * Shows the combined search results in one list. When the sticky SearchAllResponse event arrives
 * while the fragment is resumed, its people, publics, videos and audios are joined in that order
 * into a new AllSearchAdapter. Registration follows onResume and onPause, and the sticky event is
 * removed once used.
 */
package ua.com.weltalia.hi.search_fragments;

import android.support.v4.app.Fragment;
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
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;
import ua.com.weltalia.hi.search_fragments.adapters.AllSearchAdapter;

@EFragment(R.layout.fragment_all_search)
public class AllSearchFragment extends Fragment {
    @ViewById(R.id.all_SearchRecyclerView)
    RecyclerView allRecyclerView;

    private final String TAG = "AllSearchFragment";

    @AfterViews
    void init() {
        allRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        allRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also delivers a SearchAllResponse posted before the fragment resumed, so
        // results fetched earlier still show.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * The EventBus naming convention makes this run on the main thread, which setting the
     * RecyclerView's adapter requires.
     */
    public void onEventMainThread(SearchProtocol.SearchAllResponse event) {

        ArrayList data = new ArrayList();
        data.addAll(Arrays.asList(event.result.people));
        data.addAll(Arrays.asList(event.result.publics));
        data.addAll(Arrays.asList(event.result.videos));
        data.addAll(Arrays.asList(event.result.audios));

        allRecyclerView.setAdapter(new AllSearchAdapter(data, getActivity()));

        // Removing the sticky event stops the same results from being delivered again on the next
        // resume.
        EventBus.getDefault().removeStickyEvent(SearchProtocol.SearchAllResponse.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


}
