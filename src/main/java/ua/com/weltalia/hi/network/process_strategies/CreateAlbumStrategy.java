/*
 * Builds a create-album request from the token and the "name" string in a Message bundle, and
 * posts a successful response as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.CreateAlbumProtocol;

public class CreateAlbumStrategy extends AbstractProcessResponseStrategy<
        CreateAlbumProtocol.CreateAlbumRequest, CreateAlbumProtocol.CreateAlbumResponse>{
    public CreateAlbumStrategy(Context context, Message msg, String token){
        super(context, CreateAlbumProtocol.CreateAlbumResponse.class);
        Bundle data = msg.getData();
        // An absent "name" entry is passed on as null.
        request = new CreateAlbumProtocol.CreateAlbumRequest(token, data.getString("name"));
    }

    @Override
    protected void onResponse(CreateAlbumProtocol.CreateAlbumResponse response) {
        // Sticky, so a screen that subscribes afterwards still gets the last result.
        EventBus.getDefault().postSticky(response);
    }
}
