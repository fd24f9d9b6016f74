/*
 * Builds a get-albums request from the token and an owner id, and posts a successful response as a
 * sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetAlbumsProtocol;

public class GetAlbumsStrategy extends AbstractProcessResponseStrategy<
        GetAlbumsProtocol.GetAlbumsRequest, GetAlbumsProtocol.GetAlbumsResponse>{
    public GetAlbumsStrategy(Context context, Message msg, String token){
        super(context, GetAlbumsProtocol.GetAlbumsResponse.class);
        Bundle data = msg.getData();
        // owner_id is read as a String here, unlike the long owner_id read for posts; if absent it
        // is null.
        request = new GetAlbumsProtocol.GetAlbumsRequest(token, data.getString("owner_id"));
    }

    @Override
    protected void onResponse(GetAlbumsProtocol.GetAlbumsResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
