/*
 * Pairs the get-friends request, whose owner_id, content, type and token Gson writes beside the
 * fixed key, with a reply that carries arrays of users.
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.search.User;

public final class GetFriendsProtocol {

    public static class GetFriendsRequest implements AbstractRequest<GetFriendsRequest> {

        public String key = "get_friends";
        public long owner_id;
        /**
         * Written as its annotated string, so FOLLOWERS goes out as "followers".
         */
        public FriendsContent content;
        public UserType type;
        public String token;

        public GetFriendsRequest(long ownerId, FriendsContent content, UserType type, String token) {
            this.owner_id = ownerId;
            this.content = content;
            this.type = type;
            this.token = token;
        }
    }

    public static class GetFriendsResponse extends AbstractResponse<GetFriendsResponse> {
        /**
         * Either array stays null when the reply lacks that field; setContent lets a caller swap
         * in a different list.
         */
        public User[] content;
        public User[] subscribers;

        public void setContent(User[] content) {
            this.content = content;
        }
    }
}
