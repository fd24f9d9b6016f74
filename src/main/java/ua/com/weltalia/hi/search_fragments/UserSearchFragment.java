/*
 * Lists user search results vertically. The fragment subscribes to the default EventBus only while
 * resumed; registerSticky replays the last sticky SearchUsersResponse on registration, so a result
 * posted while the fragment was not resumed still reaches it.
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
import ua.com.weltalia.hi.search_fragments.adapters.UserSearchAdapter;

@EFragment(R.layout.fragment_user_search)
public class UserSearchFragment extends Fragment {
    @ViewById(R.id.userSearchRecyclerView)
    RecyclerView userRecyclerView;

    /**
     * Runs once userRecyclerView has been injected, so it is never null here.
     */
    @AfterViews
    void init() {
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        userRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(SearchProtocol.SearchUsersResponse event) {
        // The holders cast this context to SearchActivity.
        userRecyclerView.setAdapter(new UserSearchAdapter(event.result, getActivity()));
        // Dropping the sticky event means a later resume does not show the same results again.
        EventBus.getDefault().removeStickyEvent(SearchProtocol.SearchUsersResponse.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances registerSticky in onResume; a second registration of the same subscriber would
        // throw.
        EventBus.getDefault().unregister(this);
    }
}
