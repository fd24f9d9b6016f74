/*
 * Runs a search limited to the VIDEOS category with the filter string from the incoming Message's
 * Bundle, and sends the SearchVideosResponse out as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.search.SearchCategory;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class VideosSearchStrategy extends AbstractProcessResponseStrategy<SearchProtocol.SearchRequest, SearchProtocol.SearchVideosResponse> {
    private static final String TAG = "AllSearchStrategy";
    public VideosSearchStrategy(Context context, Message msg) {
        super(context, SearchProtocol.SearchVideosResponse.class);
        // A missing filter key gives a null filter string, which is passed to the request as is.
        request = new SearchProtocol.SearchRequest(SearchCategory.VIDEOS, msg.getData().getString("filter"));
    }

    @Override
    protected void onResponse(SearchProtocol.SearchVideosResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
