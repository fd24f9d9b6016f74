/*
 * Sends the fixed key "get-counters" with a token; the reply gives the friends and messages counts
 * as ints.
 */
package ua.com.weltalia.hi.network.json_protocol;

public class GetCountersProtocol {

    public static class GetCountersRequest implements AbstractRequest<GetCountersRequest>{

        /**
         * A hyphenated key, unlike the camelCase or underscore keys of other requests, so the
         * exact string matters.
         */
        String key = "get-counters";
        String token;

        public GetCountersRequest(String token){
            this.token = token;
        }

    }

    public static class GetCountersResponse extends AbstractResponse<GetCountersResponse>{
        public int friends;
        public int messages;
    }

}
