/*
 * Builds an edit-album request from the token and the "id", "cover_id" and "name" strings in a
 * Message bundle, and posts a successful response as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.EditAlbumProtocol;

public class EditAlbumStrategy extends AbstractProcessResponseStrategy<
        EditAlbumProtocol.EditAlbumRequest, EditAlbumProtocol.EditAlbumResponse> {
    public EditAlbumStrategy(Context context, Message msg, String token){
        super(context, EditAlbumProtocol.EditAlbumResponse.class);
        Bundle data = msg.getData();
        // Order is token, id, cover id, name; any absent entry is passed as null.
        request = new EditAlbumProtocol.EditAlbumRequest(token, data.getString("id"),
                data.getString("cover_id"), data.getString("name"));
    }

    @Override
    protected void onResponse(EditAlbumProtocol.EditAlbumResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
