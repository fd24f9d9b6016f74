/*
 * A video list row that Gson fills by field name; a duration of 125 is 2 minutes 5 seconds, and
 * numbers missing from the reply stay 0.
 */
package ua.com.weltalia.hi.network.json_protocol.videos;

/**
 * A row of a video list; the duration is in seconds.
 */
public class Video {
    public long id;
    public String name;
    public int duration;
    public String thumbnail;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
