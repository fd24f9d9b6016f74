/*
 * Mirrors GetSchoolsProtocol field for field, and only the key "getUniversities" differs. A
 * request carries lotName, a city id and a language, and the response exposes one Content object.
 */
package ua.com.weltalia.hi.network.json_protocol.autocompletion;

import ua.com.weltalia.hi.first_run_fragments.adapters.Content;
import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetUniversitiesProtocol {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static class GetUniversitiesRequest implements AbstractRequest<GetUniversitiesRequest> {
        String key = "getUniversities";
        String lotName;
        int id_city;
        String lang;
        public GetUniversitiesRequest(String lotName, int id_city, String lang) {
            this.lotName = lotName;
            this.id_city = id_city;
            this.lang = lang;
        }
    }
    /**
     * Content stays null until something assigns it, because no constructor here sets it.
     */
    public static class GetUniversitiesResponse extends AbstractResponse<GetUniversitiesResponse> {
        public Content content;

    }
}
