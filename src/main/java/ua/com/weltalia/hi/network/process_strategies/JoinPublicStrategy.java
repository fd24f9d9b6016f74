/*
 * Sends a join request for one public and forwards the server's reply as a plain EventBus event to
 * the subscribers registered at that moment.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.publics.JoinPublicProtocol;

public class JoinPublicStrategy extends AbstractProcessResponseStrategy<JoinPublicProtocol.JoinPublicRequest, JoinPublicProtocol.JoinPublicResponse> {

    public JoinPublicStrategy(Context context, Message msg, String token) {
        super(context, JoinPublicProtocol.JoinPublicResponse.class);
        // An absent "public_id" becomes 0 and is sent as is.
        request = new JoinPublicProtocol.JoinPublicRequest(token, msg.getData().getLong("public_id"));
    }

    @Override
    protected void onResponse(JoinPublicProtocol.JoinPublicResponse response) {

        EventBus.getDefault().post(response);
    }

}
