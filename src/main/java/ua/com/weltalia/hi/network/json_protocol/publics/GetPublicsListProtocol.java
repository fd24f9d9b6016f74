/*
 * Holds the request and response for listing the publics tied to a user id. The response holds an
 * array of entries, each with an id, name, avatar and follower count.
 */
package ua.com.weltalia.hi.network.json_protocol.publics;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetPublicsListProtocol {

    public static class GetPublicsListResponse extends AbstractResponse<GetPublicsListResponse> {

        public Public[] publics;

        public class Public {
            public int followers;
            public String name;
            public long id;
            public String avatar;
        }
    }

    public static class GetPublicsListRequest implements AbstractRequest<GetPublicsListRequest> {
        /**
         * Not final, unlike the key in GetUserWallRequest, so it can be changed after
         * construction.
         */
        public String key = "getPublics";
        public long user_id;
        public String token;

        public GetPublicsListRequest(long userId, String token) {
            this.user_id = userId;
            this.token = token;
        }
    }
}
