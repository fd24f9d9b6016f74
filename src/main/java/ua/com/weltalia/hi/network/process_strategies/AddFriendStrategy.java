/*
 * Builds an add-friend request from a token and the "id_friend" long in a Message bundle, and on
 * success posts the response as a plain, non-sticky EventBus event; errors go through the base
 * class.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.friends.AddFriendProtocol;

public class AddFriendStrategy extends AbstractProcessResponseStrategy<
        AddFriendProtocol.AddFriendRequest, AddFriendProtocol.AddFriendResponse>{
    private static final String TAG = "SendSettingsStrategy";

    public AddFriendStrategy(Context context, Message msg, String token){
        super(context, AddFriendProtocol.AddFriendResponse.class);
        // Bundle.getLong returns 0 when "id_friend" is absent.
        long idFriendToAdd = msg.getData().getLong("id_friend");
        request = new AddFriendProtocol.AddFriendRequest(token, idFriendToAdd);
    }


    @Override
    protected void onResponse(AddFriendProtocol.AddFriendResponse response) {
        EventBus.getDefault().post(response);
    }
}
