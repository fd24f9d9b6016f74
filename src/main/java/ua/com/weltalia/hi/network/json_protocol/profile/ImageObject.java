/*
 * Gson fills the public fields by name. The two counters have setters, so a held photo's counts
 * can be changed in place; the id and urls have only getters.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

/**
 * A photo as the server sends it: its id, the preview and original image urls and its counters.
 */
public class ImageObject {
    public String id;
    public String preview;
    public String original;
    /**
     * The counters stay 0 when the reply omits them.
     */
    public int likes_count;
    public int comments_count;

    public String getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public String getOriginal() {
        return original;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }
}
