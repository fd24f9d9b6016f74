/*
 * Edits an album: the request sends token, album id, cover_id and name under key "editAlbum", and
 * the response carries nothing beyond AbstractResponse. ID, NAME and COVER_ID equal the request's
 * field names.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class EditAlbumProtocol {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String COVER_ID = "cover_id";

    public static class EditAlbumRequest implements AbstractRequest<EditAlbumRequest> {
        /**
         * Argument order is token, id, cover_id, name; all four are Strings, so swapping two of
         * them still compiles.
         */
        public EditAlbumRequest(String token, String id, String cover_id, String name){
            this.token = token;
            this.id = id;
            this.cover_id = cover_id;
            this.name = name;
        }

        public final String key = "editAlbum";
        public String token;
        public String id;
        public String cover_id;
        public String name;
    }
    public static class EditAlbumResponse extends AbstractResponse<EditAlbumResponse> {}
}
