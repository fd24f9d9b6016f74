/*
 * Requests a user's audio list. The request carries the fixed key "get_audio_list", an id and a
 * UserType, and the response returns AudiosResult entries in its audio array.
 */
package ua.com.weltalia.hi.network.json_protocol.audios;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;
import ua.com.weltalia.hi.network.json_protocol.search.AudiosResult;

public class GetAudiosProtocol {

    /**
     * String constants for the parameter names "user_id" and "type"; the request field that holds
     * the id is itself named id.
     */
    public static final String USER_ID = "user_id";
    public static final String TYPE = "type";

    public static class GetAudiosRequest implements AbstractRequest<GetAudiosRequest>{

        String key = "get_audio_list";
        long id;
        /**
         * The type comes from the friends package's UserType and is stored as given.
         */
        UserType type;

        public GetAudiosRequest(long id, UserType type){
            this.id = id;
            this.type = type;
        }
    }

    public static class GetAudiosResponse extends AbstractResponse<GetAudiosResponse>{
        /**
         * The entry type comes from the search package and is reused for this listing.
         */
        public AudiosResult[] audio;
    }
}
