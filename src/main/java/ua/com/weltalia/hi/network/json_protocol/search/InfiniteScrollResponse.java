/*
 * Carries a total count and an array of ids; count is boxed, so it can be null.
 */
package ua.com.weltalia.hi.network.json_protocol.search;

public class InfiniteScrollResponse {
    public Integer count;
    public long[] ids;
}
