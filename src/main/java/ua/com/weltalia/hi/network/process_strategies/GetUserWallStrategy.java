/*
 * Fetches the wall of one user at a given timeline and forwards the reply as a plain, non-sticky
 * EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.profile.GetUserWallProtocol;

public class GetUserWallStrategy extends AbstractProcessResponseStrategy<GetUserWallProtocol.GetUserWallRequest, GetUserWallProtocol.GetUserWallResponse> {


    public GetUserWallStrategy(Context context, Message msg, String token) {
        super(context, GetUserWallProtocol.GetUserWallResponse.class);
        // The argument order differs from most siblings: user id and timeline come first, then the
        // token. A missing "user_id" gives 0 and a missing "timeline" gives null.
        request = new GetUserWallProtocol.GetUserWallRequest(msg.getData().getLong("user_id"), msg.getData().getString("timeline"), token);
    }

    @Override
    protected void onResponse(GetUserWallProtocol.GetUserWallResponse response) {
        EventBus.getDefault().post(response);
    }
}
