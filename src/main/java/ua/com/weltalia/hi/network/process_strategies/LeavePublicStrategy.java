/*
 * Sends a leave request for one public and forwards the server's reply as a plain EventBus event
 * to the subscribers registered at that moment.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.publics.LeavePublicProtocol;

public class LeavePublicStrategy extends AbstractProcessResponseStrategy<LeavePublicProtocol.LeavePublicRequest, LeavePublicProtocol.LeavePublicResponse> {

    public LeavePublicStrategy(Context context, Message msg, String token) {
        super(context, LeavePublicProtocol.LeavePublicResponse.class);
        // Mirrors the join request: the token plus "public_id", where an absent id becomes 0.
        request = new LeavePublicProtocol.LeavePublicRequest(token, msg.getData().getLong("public_id"));
    }

    @Override
    protected void onResponse(LeavePublicProtocol.LeavePublicResponse response) {
        EventBus.getDefault().post(response);
    }

}
