/*
 * Describes the album-creation call: the request sends a token and an album name under key
 * "createAlbum", and the response adds nothing to AbstractResponse. NAME equals the request's name
 * field.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class CreateAlbumProtocol {
    public static final String NAME = "name";

    public static class CreateAlbumRequest implements AbstractRequest<CreateAlbumRequest> {
        public CreateAlbumRequest(String token, String name){
            this.token = token;
            this.name = name;
        }
        public final String key = "createAlbum";
        public String token;
        public String name;
    }
    public static class CreateAlbumResponse extends AbstractResponse<CreateAlbumResponse> {}
}
