/*
 * Holds the vote request and response. The request names a survey and an answer by id under the
 * fixed key vote. The response returns the survey's current state as a Survey, the type that
 * Post.setSurvey accepts.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class VoteProtocol {

    public static final String SURVEY_ID = "survey_id";
    public static final String ANSWER_ID = "answer_id";

    public static class VoteProtocolResponse extends AbstractResponse<VoteProtocolResponse>{
        public Survey current_survey;
    }

    public static class VoteProtocolRequest implements AbstractRequest<VoteProtocolRequest> {
        /**
         * Private with no getter, so this value leaves the object only through reflective
         * serialization.
         */
        private String key = "vote";
        public long survey_id;
        public long answer_id;
        public String token;

        public VoteProtocolRequest(long surveyId, long answerId, String token) {
            survey_id = surveyId;
            answer_id = answerId;
            this.token = token;
        }
    }
}
