package ua.com.weltalia.hi.network.json_protocol.settings;

import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

/**
 * Protocol for server communication to change avatar and cover
 */
public class SetAvatarProtocol {

    /**
     * Request object which will be sent to server
     */
    public static class SetAvatarRequest {
        public String key;
        public String token;

        {
            // The initializer runs before the constructor body, so every request starts with key
            // "saveAvatar".
            key = "saveAvatar";
        }

        public SetAvatarRequest(String token) {
            this.token = token;
        }
    }

    /**
     * Response object
     */
    public static class SetAvatarResponse extends AbstractResponse<SetAvatarResponse> {
        public String avatar;
        public String background;
    }
}
