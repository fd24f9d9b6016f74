/*
 * Defines the request for the message history with one friend and the response that holds those
 * messages. The key is final and fixed to "get_messages", while token and friend_id come from the
 * constructor.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetMessagesProtocol {

    /**
     * Same text as the request's friend_id field name.
     */
    public static final String FRIEND_ID = "friend_id";

    public static class GetMessagesRequest implements AbstractRequest<GetMessagesRequest> {
        private final String key;
        private String token;
        private long friend_id;

        public GetMessagesRequest(String token, long friend_id) {
            this.key = "get_messages";
            this.token = token;
            this.friend_id = friend_id;
        }
    }

    public static class GetMessagesResponse extends AbstractResponse<GetMessagesResponse> {

        private Message[] messages;

        /**
         * Returns the backing array directly, or null if the field was never set.
         */
        public Message[] getMessages() {
            return messages;
        }

    }
}
