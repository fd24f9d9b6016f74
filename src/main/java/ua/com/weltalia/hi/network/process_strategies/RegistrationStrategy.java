/*
 * Builds a RegistrationRequest from the five strings of a registration Message and posts the
 * parsed RegistrationResponse on the default EventBus, where ServerTest's Replies, for one,
 * receives it.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.RegistrationProtocol;

public class RegistrationStrategy extends AbstractProcessResponseStrategy<
        RegistrationProtocol.RegistrationRequest, RegistrationProtocol.RegistrationResponse> {

    public RegistrationStrategy(Context context, Message msg) {
        super(context, RegistrationProtocol.RegistrationResponse.class);
        Bundle data = msg.getData();
        // A missing key reads as null; the password check goes fourth and the email last, in the
        // constructor's order.
        request = new RegistrationProtocol.RegistrationRequest(data.getString("name"), data.getString("surname"),
                data.getString("password"), data.getString("password_check"), data.getString("email"));
    }

    @Override
    protected void onResponse(RegistrationProtocol.RegistrationResponse response) {
        EventBus.getDefault().post(response);
    }
}
