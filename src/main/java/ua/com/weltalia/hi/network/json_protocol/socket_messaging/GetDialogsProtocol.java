/*
 * Pairs the request that asks for the dialogue list with the response that returns it as an array
 * of Dialogue. The request's fields are private and have no getters, so they are reached only
 * through reflection, as a serializer does.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetDialogsProtocol {

    public static class GetDialogsRequest implements AbstractRequest<GetDialogsRequest> {
        private String key;
        private String token;

        {
            key = "get_dialogues";
        }

        public GetDialogsRequest(String token) {
            this.token = token;
        }
    }

    public static class GetDialogsResponse extends AbstractResponse<GetDialogsResponse> {

        private Dialogue[] dialogues;

        /**
         * Returns the internal array itself, so a caller's changes show in the response; it is
         * null if the field was never set.
         */
        public Dialogue[] getDialogues() {
            return dialogues;
        }

    }
}
