/*
 * Declares the add-friend request, which always carries the key "add_friend", and its empty
 * response.
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public final class AddFriendProtocol {

    public static final String ID_FRIEND = "id_friend";

    public static class AddFriendResponse extends AbstractResponse<AddFriendResponse> {
    }

    public static class AddFriendRequest implements AbstractRequest<AddFriendRequest> {

        public String key = "add_friend";

        public long id_friend = -1;

        public String token;

        /**
         * id_friend is a boxed Long, so passing null throws NullPointerException when it is
         * unboxed; the default of -1 is always overwritten.
         */
        public AddFriendRequest(String token, Long id_friend) {
            this.token = token;
            this.id_friend = id_friend;
        }
    }
}
