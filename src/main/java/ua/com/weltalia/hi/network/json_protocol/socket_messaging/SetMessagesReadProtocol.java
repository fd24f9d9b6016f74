/*
 * Builds the request that marks messages from one friend as read, plus the response that carries a
 * count. The key is final and set to "set_messages_read" in the constructor.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class SetMessagesReadProtocol {

    public static final String FRIEND_ID = "friend_id";

    public static class SetMessagesReadRequest implements AbstractRequest<SetMessagesReadRequest> {
        private final String key;
        private String token;
        private long friend_id;

        public SetMessagesReadRequest(String token, long friend_id) {
            this.key = "set_messages_read";
            this.token = token;
            this.friend_id = friend_id;
        }
    }

    public static class SetMessagesReadResponse extends AbstractResponse<SetMessagesReadResponse> {
        /**
         * Package-private with no getter, so code outside this package cannot read count directly.
         */
        int count;
    }
}
