/*
 * Loads the message history with one friend and posts it as a sticky event, so a chat screen that
 * registers after the reply has arrived still receives the latest history.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.socket_messaging.GetMessagesProtocol;

public class GetMessagesStrategy extends AbstractProcessResponseStrategy<GetMessagesProtocol.GetMessagesRequest, GetMessagesProtocol.GetMessagesResponse> {


    public GetMessagesStrategy(Context context, Message msg, String token) {
        super(context, GetMessagesProtocol.GetMessagesResponse.class);
        Bundle data = msg.getData();
        // A missing "friend_id" reads back as 0, which is put into the request as is.
        request = new GetMessagesProtocol.GetMessagesRequest(token, data.getLong("friend_id"));
    }

    @Override
    protected void onResponse(GetMessagesProtocol.GetMessagesResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
