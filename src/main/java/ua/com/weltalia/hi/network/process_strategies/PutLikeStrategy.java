/*
 * Builds a like request from the user token plus the id and type values in the incoming Message's
 * Bundle, and posts the PutLikeResponse as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.PutLikeProtocol;

public class PutLikeStrategy extends AbstractProcessResponseStrategy<PutLikeProtocol.PutLikeRequest, PutLikeProtocol.PutLikeResponse> {
    public PutLikeStrategy(Context context, Message msg, String userToken) {
        super(context, PutLikeProtocol.PutLikeResponse.class);
        Bundle bundle = msg.getData();
        // A missing id key reads as 0 and a missing type key as null.
        request = new PutLikeProtocol.PutLikeRequest(userToken, bundle.getLong("id"), bundle.getString("type"));
    }

    @Override
    protected void onResponse(PutLikeProtocol.PutLikeResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
