/*
 * Loads the settings for a token in a given language and posts the reply as a sticky event, so a
 * screen opened later can still read the last settings.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.settings.GetSettingProtocol;

public class GetSettingsStrategy extends AbstractProcessResponseStrategy<GetSettingProtocol.GetSettingsRequest, GetSettingProtocol.GetSettingsResponse> {

    public GetSettingsStrategy(Context context, String token, String language) {
        super(context, GetSettingProtocol.GetSettingsResponse.class);
        request = new GetSettingProtocol.GetSettingsRequest(token, language);
    }

    @Override
    protected void onResponse(GetSettingProtocol.GetSettingsResponse response) {
        // postSticky replaces any earlier settings event of this type.
        EventBus.getDefault().postSticky(response);
    }
}
