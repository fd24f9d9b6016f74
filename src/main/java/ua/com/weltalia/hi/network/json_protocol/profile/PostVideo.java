/*
 * A video attached to a post: a main url, more urls keyed by Integer, a duration and a thumbnail.
 * It has no constructor or setters, so its fields stay 0 or null unless set reflectively, for
 * example by Gson.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

import java.util.HashMap;

public class PostVideo {
    private long id;
    private long duration;
    private String url;
    private HashMap<Integer,String> urls;
    private String thumbnail;

    public long getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the internal map itself, so a caller's changes alter this object.
     */
    public HashMap<Integer, String> getUrls() {
        return urls;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
