/*
 * Asks for the avatar and background tied to a session token; the response adds both as strings
 * next to the status and message.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class GetAvatarAndBackgroundProtocol {

    public static class GetAvatarAndBackgroundRequest implements AbstractRequest<GetAvatarAndBackgroundRequest> {

        /**
         * The key is preset in its declaration, not inside the constructor, so only the token
         * comes from the caller.
         */
        public String key = "getAvatarAndBackground";

        public String token;

        public GetAvatarAndBackgroundRequest(String token) {
            this.token = token;
        }
    }

    public static class GetAvatarAndBackgroundResponse extends AbstractResponse<GetAvatarAndBackgroundResponse>{
        public String avatar;
        public String background;
    }

}
