/*
 * Turns a delete-friend Message into a DeleteFriendRequest and posts the parsed
 * DeleteFriendResponse, once the base strategy has it, on the default EventBus.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.friends.DeleteFriendProtocol;

public class DeleteFriendStrategy extends AbstractProcessResponseStrategy<
        DeleteFriendProtocol.DeleteFriendRequest, DeleteFriendProtocol.DeleteFriendResponse> {

    public DeleteFriendStrategy(Context context, Message msg, String token) {
        super(context, DeleteFriendProtocol.DeleteFriendResponse.class);
        // The id comes from the Message's Bundle under to_delete_id; a missing key reads as 0.
        request = new DeleteFriendProtocol.DeleteFriendRequest(token, msg.getData().getLong("to_delete_id"));
    }

    @Override
    protected void onResponse(DeleteFriendProtocol.DeleteFriendResponse response) {
        EventBus.getDefault().post(response);
    }
}
