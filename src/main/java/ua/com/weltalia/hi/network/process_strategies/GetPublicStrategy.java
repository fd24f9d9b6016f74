/*
 * Fetches one public page by id and timeline and posts the reply as a sticky event, so a
 * subscriber that registers later still receives it.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.publics.GetPublicProtocol;

public class GetPublicStrategy extends AbstractProcessResponseStrategy<GetPublicProtocol.GetPublicRequest, GetPublicProtocol.GetPublicResponse> {

    public GetPublicStrategy(Context context, Message msg, String token) {
        super(context, GetPublicProtocol.GetPublicResponse.class);
        // An absent "public_id" becomes 0 and an absent "timeline" becomes null; both go into the
        // request unchanged.
        request = new GetPublicProtocol.GetPublicRequest(token, msg.getData().getLong("public_id"), msg.getData().getString("timeline"));
    }

    @Override
    protected void onResponse(GetPublicProtocol.GetPublicResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
