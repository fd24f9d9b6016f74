/*
 * Requests the comments of one post from values a sender put in a message bundle, then forwards
 * the typed reply unchanged as a non-sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.GetCommentsProtocol;

public class GetCommentsStrategy extends AbstractProcessResponseStrategy<GetCommentsProtocol.GetCommentsRequest, GetCommentsProtocol.GetCommentsResponse> {


    public GetCommentsStrategy(Context context, Message msg, String token) {
        super(context, GetCommentsProtocol.GetCommentsResponse.class);
        // The "key" string is passed to the request as is. An absent "post_id" reads back as 0
        // rather than failing.
        request = new GetCommentsProtocol.GetCommentsRequest(msg.getData().getString("key"), token, msg.getData().getLong("post_id"));
    }

    @Override
    protected void onResponse(GetCommentsProtocol.GetCommentsResponse response) {
        EventBus.getDefault().post(response);
    }
}
