/*
 * Builds a delete-album request from the token and the "id" string in a Message bundle, and posts
 * a successful response as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.DeleteAlbumProtocol;

public class DeleteAlbumStrategy extends AbstractProcessResponseStrategy<
        DeleteAlbumProtocol.DeleteAlbumRequest, DeleteAlbumProtocol.DeleteAlbumResponse> {
    public DeleteAlbumStrategy(Context context, Message msg, String token){
        super(context, DeleteAlbumProtocol.DeleteAlbumResponse.class);
        Bundle data = msg.getData();
        // The album id is read as a String, so the sender must store it with putString; a long
        // under "id" yields null here.
        request = new DeleteAlbumProtocol.DeleteAlbumRequest(token, data.getString("id"));
    }

    @Override
    protected void onResponse(DeleteAlbumProtocol.DeleteAlbumResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
