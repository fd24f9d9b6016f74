/*
 * Runs a search limited to the PUBLICS category, using the filter string from the incoming
 * Message's Bundle, and posts the SearchPublicsResponse as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.search.SearchCategory;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class PublicsSearchStrategy extends AbstractProcessResponseStrategy<SearchProtocol.SearchRequest, SearchProtocol.SearchPublicsResponse> {
    private static final String TAG = "AllSearchStrategy";
    public PublicsSearchStrategy(Context context, Message msg) {
        super(context, SearchProtocol.SearchPublicsResponse.class);
        request = new SearchProtocol.SearchRequest(SearchCategory.PUBLICS, msg.getData().getString("filter"));
    }

    @Override
    protected void onResponse(SearchProtocol.SearchPublicsResponse response) {
        // postSticky keeps the latest result cached, so a screen that registers after the reply
        // arrives still receives it.
        EventBus.getDefault().postSticky(response);
    }
}
