/*
 * Fetches one of two news feeds, chosen by a bundle key, then wraps the items and timeline in a
 * feed-specific event type. It carries the sender's "upload" flag through to the subscribers
 * unchanged.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.feed.FriendsNewsWrapper;
import ua.com.weltalia.hi.network.json_protocol.feed.GetNewsProtocol;
import ua.com.weltalia.hi.network.json_protocol.feed.MyNewsWrapper;

public class GetNewsStrategy extends AbstractProcessResponseStrategy<GetNewsProtocol.GetNewsRequest, GetNewsProtocol.GetNewsResponse> {

    /**
     * Used twice: the request sends it to choose the feed, and onResponse compares it to choose
     * which wrapper type is posted.
     */
    private String key;
    private boolean upload;

    public GetNewsStrategy(Context context, Message msg, String token) {
        super(context, GetNewsProtocol.GetNewsResponse.class);
        this.key = msg.getData().getString("key");
        // Defaults to false when absent. The strategy does not use it itself; it only passes it
        // into the wrapper.
        upload = msg.getData().getBoolean("upload", false);
        request = new GetNewsProtocol.GetNewsRequest(key, token, msg.getData().getString("timeline"));
    }

    @Override
    protected void onResponse(GetNewsProtocol.GetNewsResponse response) {
        // Only these two keys post anything; any other key drops the reply without notice. A null
        // key throws NullPointerException here.
        if (key.equals("get-my-news"))
            EventBus.getDefault().post(new MyNewsWrapper(response.news, response.timeline, upload));
        else if (key.equals("get-friends-news"))
            EventBus.getDefault().post(new FriendsNewsWrapper(response.news, response.timeline, upload));
    }
}
