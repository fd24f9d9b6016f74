/*
 * Lists an owner's photos with key "getPhotos", a token, owner_id and a type fixed to "user". The
 * response returns a bare ImageObject array rather than albums. The request has the same shape as
 * in GetAlbumsProtocol and differs only in the key.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class GetPhotosProtocol {
    public static final String OWNER_ID = "owner_id";

    public static class GetPhotosRequest implements AbstractRequest<GetPhotosRequest> {

        public GetPhotosRequest(String token, String owner_id){
            this.token = token;
            this.owner_id = owner_id;
        }
        public final String key = "getPhotos";
        public String owner_id = "0";
        public final String type = "user";
        public String token;

    }
    public static class GetPhotosResponse extends AbstractResponse<GetPhotosResponse> {

        public ImageObject[] photos;


    }
}
