/*
 * Asks for one album's photos with key "getAlbum", a token, a numeric album id and a UserType. The
 * response nests an Album holding id, title and an ImageObject array. The id here is a long, while
 * the other album requests in this package pass ids as Strings.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class GetAlbumPhotosProtocol {
    public static final String ID = "id";
    public static final String TYPE = "type";

    public static class GetAlbumPhotosRequest implements AbstractRequest<GetAlbumPhotosRequest> {
        private String key = "getAlbum";
        private String token;
        private long id;
        UserType type;

        public GetAlbumPhotosRequest(String token, long id, UserType type) {
            this.token = token;
            this.id = id;
            this.type = type;
        }
    }


    public static class GetAlbumPhotosResponse extends AbstractResponse<GetAlbumPhotosResponse> {
        public Album album;

        /**
         * Non-static, so each Album needs an enclosing GetAlbumPhotosResponse instance to be
         * created.
         */
        public class Album {
            public long id;
            public String title;
            public ImageObject[] photos;
        }
    }


}
