/*
 * Builds a schools request from lotName, a city id and a language under key "getSchools", and
 * receives one Content object in reply. Its fields match GetUniversitiesProtocol except for the
 * key.
 */
package ua.com.weltalia.hi.network.json_protocol.autocompletion;

import ua.com.weltalia.hi.first_run_fragments.adapters.Content;
import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetSchoolsProtocol {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static class GetSchoolsRequest implements AbstractRequest<GetSchoolsRequest> {
        String key = "getSchools";
        String lotName;
        /**
         * Unlike the cities request, schools are scoped by a city id, not a country id.
         */
        int id_city;
        String lang;
        public GetSchoolsRequest(String lotName, int id_city, String lang) {
            this.lotName = lotName;
            this.id_city = id_city;
            this.lang = lang;
        }
    }
    public static class GetSchoolsResponse extends AbstractResponse<GetSchoolsResponse> {
        public Content content;

    }
}
