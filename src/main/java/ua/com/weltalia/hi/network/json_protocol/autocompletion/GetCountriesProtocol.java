/*
 * Has the same shape as the cities request but with no parent id. Countries are asked for by
 * lotName and language only, and the reply is one Content object.
 */
package ua.com.weltalia.hi.network.json_protocol.autocompletion;

import ua.com.weltalia.hi.first_run_fragments.adapters.Content;
import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;

public class GetCountriesProtocol {
    public static final String NAME = "name";
    public static class GetCountriesRequest implements AbstractRequest<GetCountriesRequest> {
        /**
         * Constant per instance; the fields have package access, and only the constructor assigns
         * them.
         */
        String key = "getCountries";
        String lotName;
        String lang;
        public GetCountriesRequest(String lotName, String lang) {
            this.lotName = lotName;
            this.lang = lang;
        }
    }
    public static class GetCountriesResponse extends AbstractResponse<GetCountriesResponse> {
        public Content content;

    }
}
