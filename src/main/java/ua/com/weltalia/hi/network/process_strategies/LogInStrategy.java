/*
 * Turns the login, password and device_key strings from an incoming Message's Bundle into a
 * LogInRequest, and relays the decoded LogInResponse to subscribers of the default EventBus. The
 * response is posted on both the success and the error path, so one subscriber receives either
 * outcome.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.LoginProtocol;

public class LogInStrategy extends AbstractProcessResponseStrategy<LoginProtocol.LogInRequest, LoginProtocol.LogInResponse> {
    private static final String TAG = "LoginStrategy";

    public LogInStrategy(Context context, Message msg) {
        super(context, LoginProtocol.LogInResponse.class);
        // Missing Bundle keys yield null strings, which are passed to the request unchanged.
        Bundle bundle = msg.getData();
        String login = bundle.getString("login");
        String password = bundle.getString("password");
        String device_key = bundle.getString("device_key");
        request = new LoginProtocol.LogInRequest(login, password, device_key);
    }

    @Override
    public void onResponse(LoginProtocol.LogInResponse response) {
        EventBus.getDefault().post(response);
    }

    @Override
    protected void onError(LoginProtocol.LogInResponse response) {
        super.onError(response);
        EventBus.getDefault().post(response);
    }
}
