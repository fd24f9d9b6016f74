/*
 * Holds the request to leave a public by id, sent with a fixed key and the token. The response
 * adds no fields to AbstractResponse.
 */
package ua.com.weltalia.hi.network.json_protocol.publics;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class LeavePublicProtocol {

    public static final String ID = "public_id";

    public static class LeavePublicResponse extends AbstractResponse<LeavePublicResponse> {}

    /**
     * Same shape as JoinPublicRequest, differing only in the key value.
     */
    public static class LeavePublicRequest implements AbstractRequest<LeavePublicRequest> {

        String key = "leavePublic";

        String token;

        long public_id;

        public LeavePublicRequest(String token, long public_id){
            this.token = token;
            this.public_id = public_id;
        }
    }

}
