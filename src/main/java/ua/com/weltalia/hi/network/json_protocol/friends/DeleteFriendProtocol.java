/*
 * Holds the delete-friend request, which Gson writes with key, id_friend and token as its JSON
 * fields, and a reply that adds nothing to AbstractResponse.
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public final class DeleteFriendProtocol {

    public static class DeleteFriendResponse extends AbstractResponse<DeleteFriendResponse> {
    }

    public static class DeleteFriendRequest implements AbstractRequest<DeleteFriendRequest> {

        /**
         * Sent as the action name; it is a public instance field, so Gson writes it with every
         * request.
         */
        public String key = "delete_friend";

        public long id_friend;

        public String token;

        public DeleteFriendRequest(String token, long id_friend) {
            this.token = token;
            this.id_friend = id_friend;
        }
    }
}
