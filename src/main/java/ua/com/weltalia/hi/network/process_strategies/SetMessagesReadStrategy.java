/*
 * Builds a request that marks messages as read for the friend_id in the incoming Message's Bundle,
 * authenticated by the user token. It posts no EventBus event itself, because onResponse only
 * defers to the base class handling.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import ua.com.weltalia.hi.network.json_protocol.socket_messaging.SetMessagesReadProtocol;

public class SetMessagesReadStrategy extends AbstractProcessResponseStrategy<SetMessagesReadProtocol.SetMessagesReadRequest, SetMessagesReadProtocol.SetMessagesReadResponse> {

    public SetMessagesReadStrategy(Context context, Message msg, String userToken) {
        super(context, SetMessagesReadProtocol.SetMessagesReadResponse.class);
        // A missing friend_id key reads as 0.
        request = new SetMessagesReadProtocol.SetMessagesReadRequest(userToken, msg.getData().getLong("friend_id"));
    }

    @Override
    protected void onResponse(SetMessagesReadProtocol.SetMessagesReadResponse response) {
        super.onResponse(response);
    }
}
