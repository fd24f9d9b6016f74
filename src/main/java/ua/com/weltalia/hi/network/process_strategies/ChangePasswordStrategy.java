/*
 * Builds a change-password request from the token and the "old", "new" and "repeat" strings in a
 * Message bundle, and posts a successful response as a plain EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.ChangePasswordProtocol;

public class ChangePasswordStrategy extends AbstractProcessResponseStrategy<
        ChangePasswordProtocol.ChangePasswordRequest, ChangePasswordProtocol.ChangePasswordResponse>{
    public ChangePasswordStrategy(Context context, Message msg, String token){
        super(context, ChangePasswordProtocol.ChangePasswordResponse.class);
        // Argument order is token, old, new, repeat; any absent entry is passed as null.
        request = new ChangePasswordProtocol.ChangePasswordRequest(token,
                msg.getData().getString("old"),
                msg.getData().getString("new"),
                msg.getData().getString("repeat"));
    }


    @Override
    protected void onResponse(ChangePasswordProtocol.ChangePasswordResponse response) {
        EventBus.getDefault().post(response);
    }
}
