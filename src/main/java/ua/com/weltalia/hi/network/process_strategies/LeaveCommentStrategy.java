/*
 * Posts a comment with the given text on an item chosen by id and type, and publishes the reply as
 * a sticky event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.LeaveCommentProtocol;

public class LeaveCommentStrategy extends AbstractProcessResponseStrategy<LeaveCommentProtocol.LeaveCommentRequest, LeaveCommentProtocol.LeaveCommentResponse> {


    public LeaveCommentStrategy(Context context, Message msg, String token) {
        super(context, LeaveCommentProtocol.LeaveCommentResponse.class);

        Bundle data = msg.getData();
        // Missing keys give 0 for the id and null for the text and type; none of these are checked
        // before sending.
        long id = data.getLong("id");
        String text = data.getString("text");
        String type = data.getString("type");

        // The constructor takes type before text, the reverse of the order they are read in.
        request = new LeaveCommentProtocol.LeaveCommentRequest(token, id, type, text);
    }

    @Override
    protected void onResponse(LeaveCommentProtocol.LeaveCommentResponse response) {
        // Sticky, so a screen that subscribes after the reply still sees the latest comment
        // result.
        EventBus.getDefault().postSticky(response);
    }


}
