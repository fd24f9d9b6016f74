/*
 * Same flow as the all-categories search, but with SearchCategory.AUDIOS and a
 * SearchAudiosResponse, posted as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.search.SearchCategory;
import ua.com.weltalia.hi.network.json_protocol.search.SearchProtocol;

public class AudiosSearchStrategy extends AbstractProcessResponseStrategy<
        SearchProtocol.SearchRequest, SearchProtocol.SearchAudiosResponse>{
    private static final String TAG = "AllSearchStrategy";

    public AudiosSearchStrategy(Context context, Message msg){
        super(context, SearchProtocol.SearchAudiosResponse.class);
        // null when the bundle has no "filter" entry; it is passed on unchanged.
        String filter = msg.getData().getString("filter");
        request = new SearchProtocol.SearchRequest(SearchCategory.AUDIOS, filter);
    }

    @Override
    protected void onResponse(SearchProtocol.SearchAudiosResponse response) {
        // Sticky, so the latest audio results stay available to subscribers that register after
        // the post.
        EventBus.getDefault().postSticky(response);
    }
}
