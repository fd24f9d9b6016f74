/*
 * Builds an audio-list request from a long "user_id" and a UserType stored under "type", with no
 * token, and posts a successful response as a plain EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.audios.GetAudiosProtocol;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

public class GetAudioListStrategy extends AbstractProcessResponseStrategy<
        GetAudiosProtocol.GetAudiosRequest, GetAudiosProtocol.GetAudiosResponse> {
    public GetAudioListStrategy(Context context, Message msg){
        super(context, GetAudiosProtocol.GetAudiosResponse.class);

        // An absent user_id reads as 0; the cast throws ClassCastException if "type" holds a
        // different Serializable.
        request = new GetAudiosProtocol.GetAudiosRequest(msg.getData().getLong("user_id"),
                (UserType) msg.getData().getSerializable("type"));
    }

    @Override
    protected void onResponse(GetAudiosProtocol.GetAudiosResponse response) {
        EventBus.getDefault().post(response);
    }
}
