/*
 * Requests the stats of one photo, given by an id string from the bundle, and forwards the reply
 * as a plain EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetPhotoStatsProtocol;

public class GetPhotoStatsStrategy extends AbstractProcessResponseStrategy<GetPhotoStatsProtocol.GetPhotoStatsRequest, GetPhotoStatsProtocol.GetPhotoStatsResponse> {

    /**
     * Public so that senders can put the id under the same bundle key this strategy reads.
     */
    public static final String ID = "id";

    private Context context;

    public GetPhotoStatsStrategy(Context context, Message msg, String token) {
        super(context, GetPhotoStatsProtocol.GetPhotoStatsResponse.class);
        this.context = context;

        // Read as a String. A value stored under this key with another type, or not stored at all,
        // comes back as null.
        String id = msg.getData().getString(ID);

        request = new GetPhotoStatsProtocol.GetPhotoStatsRequest(token, id);
    }

    @Override
    protected void onResponse(GetPhotoStatsProtocol.GetPhotoStatsResponse response) {
        EventBus.getDefault().post(response);
    }
}
