/*
 * Holds the request to join a public by id. The response carries current_public_type, the public's
 * PublicType as returned after the call.
 */
package ua.com.weltalia.hi.network.json_protocol.publics;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class JoinPublicProtocol {


    public static final String ID = "public_id";

    public static class JoinPublicResponse extends AbstractResponse<JoinPublicResponse>{

        public PublicType current_public_type;
    }


    public static class JoinPublicRequest implements AbstractRequest<JoinPublicRequest> {

        /**
         * These fields are package-private with no getters, so only this package or reflection can
         * read them.
         */
        String key = "joinToPublic";

        String token;

        long public_id;

        public JoinPublicRequest(String token, long public_id){
            this.token = token;
            this.public_id = public_id;
        }
    }
}
