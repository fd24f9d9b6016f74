/*
 * Builds a search request over all categories from the "filter" string in a Message, and posts the
 * SearchAllResponse as a sticky EventBus event, which subscribers registering later still receive.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.search.SearchCategory;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class AllSearchStrategy extends AbstractProcessResponseStrategy<
        SearchProtocol.SearchRequest, SearchProtocol.SearchAllResponse>{
    private static final String TAG = "AllSearchStrategy";

    public AllSearchStrategy(Context context, Message msg){
        super(context, SearchProtocol.SearchAllResponse.class);
        // null when the bundle has no "filter" entry; it is passed on unchanged.
        String filter = msg.getData().getString("filter");
        request = new SearchProtocol.SearchRequest(SearchCategory.ALL, filter);
    }

    @Override
    protected void onResponse(SearchProtocol.SearchAllResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
