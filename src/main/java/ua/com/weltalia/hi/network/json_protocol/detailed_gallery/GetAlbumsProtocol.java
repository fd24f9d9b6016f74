/*
 * Lists an owner's albums: the request sends key "getAlbums", a token, owner_id and a type fixed
 * to "user", and the response returns a PhotoAlbum array.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetAlbumsProtocol {
    public static final String OWNER_ID = "owner_id";

    public static class GetAlbumsRequest implements AbstractRequest<GetAlbumsRequest> {

        public GetAlbumsRequest(String token, String owner_id){
            this.token = token;
            this.owner_id = owner_id;
        }
        public final String key = "getAlbums";
        /**
         * The constructor replaces "0" with its argument, so the initial value never survives
         * construction.
         */
        public String owner_id = "0";
        public final String type = "user";
        public String token;

    }
    public static class GetAlbumsResponse extends AbstractResponse<GetAlbumsResponse> {

        public PhotoAlbum[] albums;


    }
}
