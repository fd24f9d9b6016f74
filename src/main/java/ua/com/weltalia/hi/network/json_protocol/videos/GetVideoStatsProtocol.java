/*
 * Describes the "video_stats" request, carrying a token and a video id, and the response whose
 * video field holds a VideoResponseWrapper with the video's stats and its comments.
 */
package ua.com.weltalia.hi.network.json_protocol.videos;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetVideoStatsProtocol {
    public static final String COMMENTS_RESPONSE_OBJECT = "comments_response_object";
    public static final String VIDEOS_RESPONSE_OBJECT = "videos_response_object";

    public static class GetVideoStatsRequest implements AbstractRequest<GetVideoStatsRequest> {
        /**
         * Final and fixed, so every request of this class carries key "video_stats" and type
         * "user".
         */
        public final String key = "video_stats";
        public final String type = "user";
        public String token;
        /**
         * The -1 default is always overwritten, since the only constructor assigns id.
         */
        public long id = -1;

        public GetVideoStatsRequest(String token, long id){
            this.token = token;
            this.id = id;
        }
    }

    public static class GetVideoStatsResponse extends AbstractResponse<GetVideoStatsResponse> {
        public VideoResponseWrapper video;

        public GetVideoStatsResponse(){}
    }

}
