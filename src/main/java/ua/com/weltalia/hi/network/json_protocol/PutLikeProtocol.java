/*
 * Sends a like for an item identified by id and type under the fixed key "putLike"; the response
 * returns a direction string next to status and message.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class PutLikeProtocol {

    /**
     * Parameter names matching the request fields id and type.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";

    public static class PutLikeRequest implements AbstractRequest<PutLikeRequest>{
        public final String key;
        public String token;
        public long id;
        public String type;

        public PutLikeRequest(String token, long id, String type){
            key = "putLike";
            this.token = token;
            this.id = id;
            this.type = type;
        }
    }

    public static class PutLikeResponse extends AbstractResponse<PutLikeResponse>{
        /**
         * Raw string from the reply; its possible values are not defined in this class.
         */
        public String direction;
    }

}
