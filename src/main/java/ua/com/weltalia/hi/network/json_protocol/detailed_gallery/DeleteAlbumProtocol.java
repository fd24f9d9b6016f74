/*
 * Holds a request and an empty response for deleting an album by id with a token, under key
 * "deleteAlbum".
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class DeleteAlbumProtocol {
    public static final String ID = "id";

    public static class DeleteAlbumRequest implements AbstractRequest<DeleteAlbumRequest> {
        public DeleteAlbumRequest(String token, String id){
            this.token = token;
            this.id = id;
        }
        public final String key = "deleteAlbum";
        /**
         * The "0" initializer runs first and the constructor then overwrites it, so id ends up as
         * whatever was passed, null included.
         */
        public String id = "0";
        public String token;
    }
    public static class DeleteAlbumResponse extends AbstractResponse<DeleteAlbumResponse> {}
}
