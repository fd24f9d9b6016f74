/*
 * Shows the publics list in a RecyclerView whose rows can be narrowed by typing into a filter
 * field. Each onResume registers this fragment on the EventBus as a sticky subscriber, posts a
 * Message with what 54 and shows the FeedActivity progress dialog. The matching
 * GetPublicsListResponse arrives on the main thread, hides the dialog and replaces the adapter.
 * Later text edits filter the current adapter. The subscription lasts only from onResume to
 * onPause, and onDestroyView resets the adapter state and shows the action bar again.
 */
package ua.com.weltalia.hi.feed_activity_fragments.public_fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.activities.FeedActivity;
import ua.com.weltalia.hi.network.json_protocol.publics.GetPublicsListProtocol;

@EFragment(R.layout.fragment_publics_list)
public class PublicsListFragment extends Fragment {

    @ViewById(R.id.publics_list_recycler_view)
    RecyclerView publicsRecyclerView;
    @ViewById(R.id.filter_edit_text)
    EditText filter;

    /**
     * Null until the current view gets its first response, and the response handler reads that
     * null as "no watcher yet"; after that it is replaced by each response.
     */
    private PublicListAdapter mPublicListAdapter;

    @AfterViews
    public void init(){
        // The null check runs once, before the delay; the action bar is then hidden 250 ms later
        // rather than at once, if the list is still shown then.
        if (getActivity().getActionBar() != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) getActivity().getActionBar().hide();
                }
            }, 250);

        // Without a layout manager the RecyclerView lays out no rows; this one stacks them
        // vertically.
        publicsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        publicsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sticky subscription is also handed the last response still stored on the bus as soon
        // as it registers.
        EventBus.getDefault().registerSticky(this);

        // request the publics list
        Message msg = Message.obtain();
        msg.what = 54;
        EventBus.getDefault().post(msg);
        ((FeedActivity) getActivity()).showProgressDialog();
    }

    public void onEventMainThread(GetPublicsListProtocol.GetPublicsListResponse response){
        ( (FeedActivity)getActivity()).hideProgressDialog();

        // The filter field has its watcher from this view's first response on.
        boolean watched = mPublicListAdapter != null;
        mPublicListAdapter = new PublicListAdapter(response.publics, getActivity());
        publicsRecyclerView.setAdapter(mPublicListAdapter);


        if (!watched) filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read at each keystroke, so filtering always goes to the newest
                // adapter, with the whole text rather than only the changed range.
                mPublicListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Dropping the stored response keeps the next registerSticky from replaying an old list,
        // so each resume waits for a fresh answer.
        EventBus.getDefault().removeStickyEvent(GetPublicsListProtocol.GetPublicsListResponse.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; while paused, no response is handled here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's first response gives its filter field a watcher.
        mPublicListAdapter = null;
        // The screen left gives the action bar back.
        getActivity().getActionBar().show();
    }
}
