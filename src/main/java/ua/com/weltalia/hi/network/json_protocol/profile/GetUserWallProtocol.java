/*
 * Holds the request for one page of a user's wall, sent with a user id, timeline and token. The
 * response returns a timeline string and an array of Post.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetUserWallProtocol {

    public static final String USER_ID = "user_id";
    public static final String TIMELINE = "timeline";

    public static class GetUserWallResponse extends AbstractResponse<GetUserWallResponse> {

        public String timeline;
        public Post[] posts;
    }

    public static class GetUserWallRequest implements AbstractRequest<GetUserWallRequest> {

        /**
         * The field is final with an initializer, so every request carries this hyphenated key and
         * the constructor cannot change it.
         */
        public final String key = "get-users-wall";
        public long user_id;
        public String timeline;
        public String token;

        public GetUserWallRequest(long userId, String timeline, String token) {
            this.user_id = userId;
            this.timeline = timeline;
            this.token = token;
        }
    }

}
