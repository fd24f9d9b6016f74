/*
 * Loads the photo list of one owner and posts it as a sticky event, so a gallery screen that
 * subscribes later still receives the latest list.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetPhotosProtocol;

public class GetPhotosStrategy extends AbstractProcessResponseStrategy<GetPhotosProtocol.GetPhotosRequest, GetPhotosProtocol.GetPhotosResponse> {

    public GetPhotosStrategy(Context context, Message msg, String token) {
        super(context, GetPhotosProtocol.GetPhotosResponse.class);

        Bundle data = msg.getData();
        // The owner id is read as a String here, so senders must use putString. A long under
        // "owner_id" reads back as null.
        String id = data.getString("owner_id");
        request = new GetPhotosProtocol.GetPhotosRequest(token, id);
    }

    @Override
    protected void onResponse(GetPhotosProtocol.GetPhotosResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
