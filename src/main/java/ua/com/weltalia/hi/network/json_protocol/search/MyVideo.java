/*
 * Plain holder for a video's duration, name and url; duration is boxed and may be null.
 */
package ua.com.weltalia.hi.network.json_protocol.search;

public class MyVideo {
    public Integer duration;
    public String name;
    public String url;
}
