/*
 * Pairs the get-settings request with its reply, which holds the user's schools, colleges and
 * profile details; the private constructor leaves the outer class as a holder only.
 */
package ua.com.weltalia.hi.network.json_protocol.settings;

import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.EducationalPlace;
import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetSettingProtocol {

    private GetSettingProtocol() {
    }

    public static class GetSettingsRequest implements AbstractRequest<GetSettingsRequest> {
        public String key = "get_settings";
        public String token;
        /**
         * The constructor's language argument goes out under the JSON name "lang".
         */
        public String lang;

        public GetSettingsRequest(String token, String language) {
            this.token = token;
            this.lang = language;
        }
    }

    public static class GetSettingsResponse extends AbstractResponse<GetSettingsResponse> {

        public static class Settings {
            public EducationalPlace[] schools;
            /**
             * Either array is null when the reply lacks it.
             */
            public EducationalPlace[] colleges;
            public SettingsParams profile;
        }

        public Settings content;
    }
}
