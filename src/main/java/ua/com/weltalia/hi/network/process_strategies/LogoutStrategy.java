/*
 * Sends a logout request built from a device token and a user token that are passed straight to
 * the constructor rather than unpacked from a Message, and posts the LogoutResponse on the default
 * EventBus.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.LogoutProtocol;

public class LogoutStrategy extends AbstractProcessResponseStrategy<LogoutProtocol.LogoutRequest, LogoutProtocol.LogoutResponse> {

    public LogoutStrategy(Context context, String deviceToken, String token) {
        super(context, LogoutProtocol.LogoutResponse.class);
        request = new LogoutProtocol.LogoutRequest(deviceToken, token);
    }

    @Override
    protected void onResponse(LogoutProtocol.LogoutResponse response) {
        EventBus.getDefault().post(response);
    }
}
