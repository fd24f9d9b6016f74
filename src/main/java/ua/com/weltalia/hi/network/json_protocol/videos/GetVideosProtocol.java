/*
 * Describes the "get_videos" request for one owner's videos and the response holding a Video
 * array; the constants name the token, type and owner id keys of the request.
 */
package ua.com.weltalia.hi.network.json_protocol.videos;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

public class GetVideosProtocol {
    public static final String TOKEN = "token";
    public static final String TYPE = "type";
    /**
     * Its value matches the request field owner_id, not the constant's own name.
     */
    public static final String ID = "owner_id";

    public static class GetVideosRequest implements AbstractRequest<GetVideosRequest> {
        /**
         * Unlike the key in GetVideoStatsProtocol, this one is not final, so it can be changed
         * after construction.
         */
        public String key = "get_videos";
        public long owner_id = -1;
        public String token;
        public UserType type;

        public GetVideosRequest(String token, long ownerId, UserType type) {
            this.token = token;
            this.owner_id = ownerId;
            this.type = type;
        }

    }

    public static class GetVideosResponse extends AbstractResponse<GetVideosResponse> {
        public Video[] videos;

        public GetVideosResponse(){}
    }
}
