/*
 * Shows the user's own news feed and pages through it by posting request messages on EventBus and
 * receiving MyNewsWrapper replies on the main thread. onResume registers and sends a request with
 * the current timeline. A non-upload reply builds a new adapter, an upload reply appends to it.
 * After each non-empty reply a Mugen load-more listener is started; it resends the request with
 * upload set when the list nears its end. timeline holds the paging cursor and is cleared in
 * onStop.
 */
package ua.com.weltalia.hi.feed_activity_fragments.feed_category_fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.mugen.attachers.BaseAttacher;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.network.json_protocol.feed.MyNewsWrapper;

@EFragment(R.layout.fragment_my_feed_layout)
public class MyFeedFragment extends Fragment {

    /**
     * Paging cursor from the last non-empty reply, sent with each request; it starts empty and
     * returns to empty in onStop.
     */
    public String timeline = "";
    private FeedAdapter feedAdapter;
    // A load-more request is on its way; the next response ends it.
    private boolean loading;
    @ViewById(R.id.my_feed_recycler_view)
    RecyclerView myFeedRecyclerView;

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also hands over at once the most recent sticky MyNewsWrapper, if one was
        // posted.
        EventBus.getDefault().registerSticky(this);
        Message message = Message.obtain();
        // Same message id and key as onLoadMore, but without the upload flag.
        message.what = 57;
        Bundle data = new Bundle();
        data.putString("key", "get-my-news");
        data.putString("timeline", timeline);
        message.setData(data);
        EventBus.getDefault().post(message);
    }

    @AfterViews
    public void init() {
        myFeedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myFeedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void onEventMainThread(MyNewsWrapper response) {
        // Cleared before the empty check, so an empty reply still lets the next scroll ask again.
        loading = false;
        // An empty page returns before timeline changes, so the cursor keeps its previous value.
        if(response == null || response.getPosts() == null || response.getPosts().length == 0){
            return;
        }
        timeline = response.getTimeline();
        if(response.isUpload()) {
            // The append path uses the adapter made by an earlier non-upload reply.
            feedAdapter.addNewPosts(response.getPosts());
        } else {
            feedAdapter = new FeedAdapter(response.getPosts(), getActivity());
            myFeedRecyclerView.setAdapter(feedAdapter);
        }
        // A new attacher is started after every non-empty reply.
        BaseAttacher attacher = Mugen.with(myFeedRecyclerView, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                loading = true;
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("timeline", timeline);
                data.putString("key", "get-my-news");
                data.putBoolean("upload", true);
                message.setData(data);
                message.what = 57;
                EventBus.getDefault().post(message);
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Never reports the end, so paging is limited only by the loading flag.
                return false;
            }
        }).start();
        attacher.setLoadMoreEnabled(true);
        // Load more fires when scrolling comes within this offset of the last row.
        attacher.setLoadMoreOffset(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so replies arriving while paused are not delivered
        // here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a stop, the next onResume asks with an empty timeline and the reply rebuilds the
        // list.
        timeline = "";
    }
}
