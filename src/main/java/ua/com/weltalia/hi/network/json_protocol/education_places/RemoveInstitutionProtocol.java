/*
 * Builds the request that removes a user's education places and declares its empty response type.
 * The factory fixes the key "removeInstitution" and passes the institutions array and token to the
 * request, whose public fields hold them.
 */
package ua.com.weltalia.hi.network.json_protocol.education_places;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class RemoveInstitutionProtocol {

    /**
     * The constructor is private because only the static members are used.
     */
    private RemoveInstitutionProtocol() {
    }

    public static RemoveInstitutionRequest removeInstitutionRequest(String token, RemoveInstitution[] institutions) {
        return new RemoveInstitutionRequest("removeInstitution", institutions, token);
    }

    public static class RemoveInstitutionResponse extends AbstractResponse<RemoveInstitutionResponse> {
    }

    public static class RemoveInstitutionRequest implements AbstractRequest<RemoveInstitutionRequest> {

        public String key;

        public RemoveInstitution[] institutions;

        public String token;

        public RemoveInstitutionRequest(String key, RemoveInstitution[] institutions, String token) {
            this.key = key;
            this.institutions = institutions;
            this.token = token;
            // The check runs after the fields are set; a null token throws and the object is
            // discarded. A null institutions array is accepted.
            if (token == null) {
                throw new IllegalArgumentException("User token is null");
            }
        }
    }


}
