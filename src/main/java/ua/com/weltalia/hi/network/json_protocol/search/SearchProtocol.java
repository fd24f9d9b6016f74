/*
 * Groups the search request and the typed responses for each search category. A SearchRequest
 * starts with the key "search", the chosen SearchCategory and a SearchFilters wrapper around the
 * query text. Each response class holds a result array for one category, and SearchAllResponse
 * bundles the four category arrays in one AllResult.
 */
package ua.com.weltalia.hi.network.json_protocol.search;

import ua.com.weltalia.hi.network.json_protocol.AbstractRequest;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

public class SearchProtocol {

    public static final String FILTER = "filter";

    public static class SearchRequest implements AbstractRequest<SearchRequest> {
        private static final String TAG = SearchRequest.class.getSimpleName();

        /**
         * Non-static inner class, so an instance can only be created through a SearchRequest, as
         * the constructor below does.
         */
        public class SearchFilters {

            String text_main;

            public SearchFilters(String textMain) {
                this.text_main = textMain;
            }
        }

        /**
         * Defaults to "search"; it is public and non-final, so callers can overwrite it after
         * construction.
         */
        public String key = "search";
        public SearchCategory content;
        public SearchFilters filters;

        /**
         * Wraps textMain in a new SearchFilters; a null textMain is stored as it is.
         */
        public SearchRequest(SearchCategory content, String textMain) {
            this.content = content;
            this.filters = new SearchFilters(textMain);
        }
    }

    public static class SearchAllResponse extends AbstractResponse<SearchAllResponse> {
        /**
         * Reuses the per-category result types, so changing UserResult, VideosResult or
         * PublicResult also changes the shape of the combined result.
         */
        public class AllResult {
            public SearchUsersResponse.UserResult[] people;
            public AudiosResult[] audios;
            public SearchVideosResponse.VideosResult[] videos;
            public SearchPublicsResponse.PublicResult[] publics;
        }

        public AllResult result;
    }

    public static class SearchUsersResponse extends AbstractResponse<SearchUsersResponse> {

        public class UserResult {
            public long id;
            public String name;
            public String surname;
            public String avatar;
        }

        public UserResult[] result;
    }

    public static class SearchPublicsResponse extends AbstractResponse<SearchPublicsResponse> {

        public class PublicResult {
            public long id;
            public String name;
            public String avatar;
        }

        public PublicResult[] result;
    }

    public static class SearchVideosResponse extends AbstractResponse<SearchVideosResponse> {

        /**
         * Unlike AudiosResult, this type is not Parcelable, and its type field is a plain
         * UserType.
         */
        public class VideosResult {
            public long id;
            public String name;
            public UserType type;
            public int duration;
            public String url;
        }

        public VideosResult[] result;
    }

    public static class SearchAudiosResponse extends AbstractResponse<SearchAudiosResponse> {
        public AudiosResult[] result;
    }

}
