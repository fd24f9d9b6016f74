/*
 * Posts a comment on an item identified by id and type. The request holds a fixed key, a token,
 * the id, the type and the text, and the response has only status and message.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class LeaveCommentProtocol {

    /**
     * Parameter names matching the request fields id, type and text.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String TEXT = "text";

    public static class LeaveCommentRequest implements AbstractRequest<LeaveCommentRequest>{

        public final String key;
        public String token;
        public long id;
        public String type;
        public String text;

        /**
         * The key is final and set here, so every instance sends "leaveComment" whatever the
         * arguments.
         */
        public LeaveCommentRequest(String token, long id, String type, String text){
            key = "leaveComment";
            this.token = token;
            this.id = id;
            this.type = type;
            this.text = text;
        }
    }

    public static class LeaveCommentResponse extends AbstractResponse<LeaveCommentResponse>{

    }
}
