/*
 * Builds a delete-photo request from the token plus the "id" and "type" strings in a Message
 * bundle, and posts a successful response as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.DeletePhotoProtocol;

public class DeletePhotoStrategy extends AbstractProcessResponseStrategy<
        DeletePhotoProtocol.DeletePhotoRequest, DeletePhotoProtocol.DeletePhotoResponse> {
    public DeletePhotoStrategy(Context context, Message msg, String token){
        super(context, DeletePhotoProtocol.DeletePhotoResponse.class);
        Bundle data = msg.getData();
        // Both id and type are read as strings; an absent entry is passed as null.
        request = new DeletePhotoProtocol.DeletePhotoRequest(token,
                data.getString("id"),
                data.getString("type"));
    }

    @Override
    protected void onResponse(DeletePhotoProtocol.DeletePhotoResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
