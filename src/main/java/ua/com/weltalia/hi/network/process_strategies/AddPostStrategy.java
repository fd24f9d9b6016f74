/*
 * Builds an add-post request whose key, owner id, text and photo and video ids come from a Message
 * bundle and whose token comes from the caller, then posts a successful response as a sticky
 * EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.profile.AddPostProtocol;

public class AddPostStrategy extends AbstractProcessResponseStrategy<
        AddPostProtocol.AddPostRequest, AddPostProtocol.AddPostResponse>{
    public AddPostStrategy(Context context, Message msg, String token){
        super(context, AddPostProtocol.AddPostResponse.class);
        // Absent string entries come through as null and an absent owner_id as 0.
        request = new AddPostProtocol.AddPostRequest(
                msg.getData().getString("key"),
                token,
                msg.getData().getLong("owner_id"),
                msg.getData().getString("text"),
                msg.getData().getString("photo_id"),
                msg.getData().getString("video_id")
        );
    }


    @Override
    protected void onResponse(AddPostProtocol.AddPostResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
