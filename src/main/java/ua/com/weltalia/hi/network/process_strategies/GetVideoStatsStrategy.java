/*
 * Fetches the stats and comments of one video. Unlike its siblings, it does not use EventBus: it
 * repacks the reply into a Message bundle and passes it to the activity through the given
 * callbacks.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import ua.com.weltalia.hi.network.json_protocol.videos.GetVideoStatsProtocol;

public class GetVideoStatsStrategy extends AbstractProcessResponseStrategy<GetVideoStatsProtocol.GetVideoStatsRequest, GetVideoStatsProtocol.GetVideoStatsResponse> {

    /**
     * Public so that senders can use the same key. Here the id is read as a long, unlike the photo
     * stats id, which is read as a String.
     */
    public static final String ID = "id";

    private StrategyCallbacks callbacks;
    private Context context;

    public GetVideoStatsStrategy(Context context, Message msg, StrategyCallbacks callbacks, String token) {
        super(context, GetVideoStatsProtocol.GetVideoStatsResponse.class);
        this.context = context;

        // A missing key reads back as 0.
        long id = msg.getData().getLong(ID);
        this.callbacks = callbacks;

        request = new GetVideoStatsProtocol.GetVideoStatsRequest(token, id);
    }

    @Override
    protected void onResponse(GetVideoStatsProtocol.GetVideoStatsResponse response) {

        Bundle data = new Bundle();
        // The receiver must read these two exact keys. response.video must be non-null, or this
        // line throws NullPointerException.
        data.putParcelable("videos_response_object", response.video.video);
        data.putParcelableArray("comments_response_object", response.video.comments);

        // Message.obtain reuses a pooled instance instead of allocating a new one.
        Message mess = Message.obtain();
        // The receiving side tells this reply apart by this what value, so it must match there.
        mess.what = 23;
        mess.setData(data);
        // callbacks must be non-null, since it is used without a check.
        callbacks.sendMessageToActivity(mess);
    }
}
