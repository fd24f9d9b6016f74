/*
 * Sends a settings update built from the user token and a SettingsParams parcel stored under the
 * profile key of the incoming Message. It posts the SetSettingsResponse as a sticky EventBus
 * event, so subscribers that register later still get it.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.settings.SetSettingProtocol;
import ua.com.weltalia.hi.network.json_protocol.settings.SettingsParams;

public class SendSettingsStrategy extends AbstractProcessResponseStrategy<SetSettingProtocol.SetSettingsRequest,SetSettingProtocol.SetSettingsResponse> {
    private static final String TAG = "SendSettingsStrategy";

    public SendSettingsStrategy(Context context, Message msg, String userToken) {
        super(context, SetSettingProtocol.SetSettingsResponse.class);
        // getParcelable returns null when the profile key is absent.
        SettingsParams settingsParams = msg.getData().getParcelable("profile");
        request = new SetSettingProtocol.SetSettingsRequest(userToken, settingsParams);
    }

    @Override
    protected void onResponse(SetSettingProtocol.SetSettingsResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
