/*
 * Fetches the comments of a post. The request carries a caller-supplied key, a token and the post
 * id, and the response returns Comment objects.
 */
package ua.com.weltalia.hi.network.json_protocol;

import ua.com.weltalia.hi.video_player.Comment;

public class GetCommentsProtocol {

    /**
     * String names of two request parameters, matching the request fields key and post_id.
     */
    public static final String KEY = "key";
    public static final String ID = "post_id";

    public static class GetCommentsRequest implements AbstractRequest<GetCommentsRequest>{
        String key;
        String token;
        long post_id;

        /**
         * Unlike most requests here, the command key is not fixed and has to be passed in by the
         * caller.
         */
        public GetCommentsRequest(String key, String token, long post_id) {
            this.key = key;
            this.token = token;
            this.post_id = post_id;
        }
    }

    public static class GetCommentsResponse extends AbstractResponse<GetCommentsResponse>{
        public Comment[] comments;
    }
}
