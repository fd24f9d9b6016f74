/*
 * Fetches one photo's stats: the request carries key "getPhotoStats", a token, the photo id and
 * type "user". The response holds one PhotoStatsObject with the photo and its comments.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetPhotoStatsProtocol {
    public static final String ID = "id";

    public static class GetPhotoStatsRequest implements AbstractRequest<GetPhotoStatsRequest> {

        public GetPhotoStatsRequest(String token, String id){
            this.token = token;
            this.id = id;
        }
        public final String key = "getPhotoStats";
        public String id = "0";
        /**
         * Final with an initializer, so no request can send another type.
         */
        public final String type = "user";
        public String token;

    }
    public static class GetPhotoStatsResponse extends AbstractResponse<GetPhotoStatsResponse> {

        public PhotoStatsObject photo;


    }
}
