/*
 * Runs a search limited to the PEOPLE category with the filter string from the incoming Message's
 * Bundle, and posts the SearchUsersResponse as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.search.SearchCategory;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class UsersSearchStrategy extends AbstractProcessResponseStrategy<SearchProtocol.SearchRequest, SearchProtocol.SearchUsersResponse> {
    private static final String TAG = "UsersSearchStrategy";

    public UsersSearchStrategy(Context context, Message msg) {
        super(context, SearchProtocol.SearchUsersResponse.class);
        request = new SearchProtocol.SearchRequest(SearchCategory.PEOPLE, msg.getData().getString("filter"));
    }

    @Override
    protected void onResponse(SearchProtocol.SearchUsersResponse response) {
        // Sticky posting caches the latest response of this type until it is replaced or removed.
        EventBus.getDefault().postSticky(response);
    }
}
