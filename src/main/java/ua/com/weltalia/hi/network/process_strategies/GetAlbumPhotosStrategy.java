/*
 * Builds a request for an album's photos from the token, a long "id" and a UserType stored under
 * "type", and posts a successful response as a plain EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.detailed_gallery.GetAlbumPhotosProtocol;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

public class GetAlbumPhotosStrategy extends AbstractProcessResponseStrategy<
            GetAlbumPhotosProtocol.GetAlbumPhotosRequest, GetAlbumPhotosProtocol.GetAlbumPhotosResponse>{
    public GetAlbumPhotosStrategy(Context context, Message msg, String token){
        super(context, GetAlbumPhotosProtocol.GetAlbumPhotosResponse.class);

        // The cast throws ClassCastException if "type" holds another Serializable; an absent type
        // gives null, and an absent id gives 0.
        request = new GetAlbumPhotosProtocol.GetAlbumPhotosRequest(token,
                msg.getData().getLong("id"),
                (UserType) msg.getData().getSerializable("type"));
    }

    @Override
    protected void onResponse(GetAlbumPhotosProtocol.GetAlbumPhotosResponse response) {
        EventBus.getDefault().post(response);
    }
}
