/*
 * Holds the request and response for loading a user profile. The request has the fixed key
 * getProfile, a token, a user id and a timeline string. The response returns name, surname, role,
 * avatar, background and gallery images, along with two arrays of posts. The string constants are
 * separate from the field names, and several of them differ from those names.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetProfileProtocol {

    public static final String ID = "user_id";
    public static final String TOKEN = "token";
    public static final String TIMELINE = "timeline";

    public static final String NAME = "user_response";
    public static final String SURNAME = "user_surname";
    public static final String AVATAR = "user_avatar";
    public static final String BACKGROUND = "user_background";
    public static final String GALLERY = "user_gallery";

    /**
     * Posts come in two arrays, new_posts and old_posts, each next to its own timeline string. An
     * array that is absent from the JSON stays null, not empty.
     */
    public static class GetProfileResponse extends AbstractResponse<GetProfileResponse> {
        public String timeline_for_new_posts;
        public String timeline_for_old_posts;
        public Post[] new_posts;
        public Post[] old_posts;
        public String name;
        public long id;
        public String surname;
        public Role role;
        public String avatar;
        public String background;
        public ImageObject[] gallery;
    }

    public static class GetProfileRequest implements AbstractRequest<GetProfileRequest> {

        public String key = "getProfile";
        public String token;
        /**
         * The -1 initializer is always overwritten, because the only constructor assigns userId.
         */
        public long user_id = -1;
        public String timeline;

        public GetProfileRequest(String token, long userId, String timeline) {
            this.token = token;
            user_id = userId;
            this.timeline = timeline;
        }
    }
}
