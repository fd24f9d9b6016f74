/*
 * Deletes a photo given a token, its id and a type string. USER_TYPE and PUBLIC_TYPE are the two
 * type values named here, and ID and TYPE equal the request's field names.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class DeletePhotoProtocol {
    public static final String ID = "id";
    public static final String TYPE = "type";

    public static final String USER_TYPE = "user";
    public static final String PUBLIC_TYPE = "public";

    public static class DeletePhotoRequest implements AbstractRequest<DeletePhotoRequest> {
        /**
         * Type is stored as given and is not checked against USER_TYPE or PUBLIC_TYPE.
         */
        public DeletePhotoRequest(String token, String id, String type){
            this.token = token;
            this.id = id;
            this.type = type;
        }

        public final String key = "deletePhoto";
        public String id = "0";
        public String token;
        public String type;
    }

    public static class DeletePhotoResponse extends AbstractResponse<DeletePhotoResponse> {}
}
