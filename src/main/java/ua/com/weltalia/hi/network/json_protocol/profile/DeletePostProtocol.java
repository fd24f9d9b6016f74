/*
 * Holds the request and response for deleting a post. The request sends the post id as a long
 * together with the key and token. The response returns a current_post_id as a String and a
 * postPosition.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class DeletePostProtocol {

    public static final String REQUEST_KEY = "request_key";
    public static final String POST_ID = "post_id";
    public static final String POST_POSITION = "post_position";

    public static class DeletePostResponse extends AbstractResponse<DeletePostResponse> {
        public String current_post_id;
        public int postPosition;
    }


    public static class DeletePostRequest implements AbstractRequest<DeletePostRequest> {

        public String key;
        public String token;
        /**
         * The post id is a long here but a String in the response's current_post_id, so comparing
         * the two needs a conversion.
         */
        public long post_id;

        public DeletePostRequest(String key, String token, long postId) {
            this.key = key;
            this.token = token;
            post_id = postId;
        }
    }
}
