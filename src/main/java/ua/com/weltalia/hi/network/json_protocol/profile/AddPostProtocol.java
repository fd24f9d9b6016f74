/*
 * Defines the request and empty response for creating a post on an owner's wall, plus string
 * constants whose values match the request's field names. The request takes its key from the
 * caller instead of fixing it. It can carry text, a photo id and a video id at the same time.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class AddPostProtocol {

    public static final String KEY = "key";
    public static final String OWNER_ID = "owner_id";
    public static final String TEXT = "text";
    public static final String PHOTO_ID = "photo_id";
    public static final String VIDEO_ID = "video_id";

    public static class AddPostResponse extends AbstractResponse<AddPostResponse>{}

    public static class AddPostRequest implements AbstractRequest<AddPostRequest> {
        public String key;
        public String token;

        public long owner_id;
        public String text;
        public String photo_id;
        public String video_id;

        /**
         * The key comes from the caller, unlike the sibling requests that hard-code theirs.
         * ownerId is a long, while photoId and videoId are Strings.
         */
        public AddPostRequest(String key, String token, long ownerId, String text, String photoId, String videoId) {
            this.key = key;
            this.token = token;
            owner_id = ownerId;
            this.text = text;
            photo_id = photoId;
            video_id = videoId;
        }
    }

}
