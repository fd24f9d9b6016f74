/*
 * Loads the videos of one owner, whose kind is given by a UserType from the bundle, and forwards
 * the reply as a plain, non-sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.videos.GetVideosProtocol;

public class GetVideosStrategy extends AbstractProcessResponseStrategy<GetVideosProtocol.GetVideosRequest, GetVideosProtocol.GetVideosResponse> {

    public GetVideosStrategy(Context context, Message msg, String token) {
        super(context, GetVideosProtocol.GetVideosResponse.class);

        Bundle data = msg.getData();

        // Read as a long here, unlike the photo list, which reads the same key as a String. A
        // missing key gives 0.
        long ownerId = data.getLong("owner_id");
        // A missing "type" gives null, and the cast passes null on to the request.
        UserType type = (UserType) data.getSerializable("type");

        request = new GetVideosProtocol.GetVideosRequest(token, ownerId, type);
    }

    @Override
    protected void onResponse(GetVideosProtocol.GetVideosResponse response) {
        EventBus.getDefault().post(response);
    }
}
