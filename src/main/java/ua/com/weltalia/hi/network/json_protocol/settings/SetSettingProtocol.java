/*
 * Builds the request that changes profile settings and names its empty response type. The instance
 * initializer sets key and content before the constructor stores the token and params. The private
 * constructor keeps the outer class from being instantiated.
 */
package ua.com.weltalia.hi.network.json_protocol.settings;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class SetSettingProtocol {

    public static final String PROFILE = "profile";

    private SetSettingProtocol() {
    }

    public static class SetSettingsRequest implements AbstractRequest<SetSettingsRequest> {
        public String key;
        public String token;
        public String content;
        public SettingsParams params;

        {
            // Instance initializers run before the constructor body, so every new request starts
            // with these values; content reuses the PROFILE constant.
            key = "user_change_settings";
            content = PROFILE;
        }


        public SetSettingsRequest(String token, SettingsParams settingsParams) {
            this.token = token;
            this.params = settingsParams;
        }
    }

    public static class SetSettingsResponse extends AbstractResponse<SetSettingsResponse> {
    }

}
