/*
 * Pairs a request for cities, built from lotName, a country id and a language, with a response
 * holding one Content object. The fixed key value "getCities" tells this request apart from its
 * sibling autocompletion requests.
 */
package ua.com.weltalia.hi.network.json_protocol.autocompletion;

import ua.com.weltalia.hi.first_run_fragments.adapters.Content;
import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetCitiesProtocol {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static class GetCitiesRequest implements AbstractRequest<GetCitiesRequest> {
        /**
         * Set by the field initializer and never by the constructor, so every instance carries
         * "getCities".
         */
        String key = "getCities";
        String lotName;
        int id_country;
        String lang;
        public GetCitiesRequest(String lotName, int id_country, String lang) {
            this.lotName = lotName;
            this.id_country = id_country;
            this.lang = lang;
        }
    }
    public static class GetCitiesResponse extends AbstractResponse<GetCitiesResponse> {
        public Content content;

    }
}
