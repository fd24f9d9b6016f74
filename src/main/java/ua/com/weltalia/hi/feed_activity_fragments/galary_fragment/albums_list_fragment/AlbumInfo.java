/*
 * An immutable pair of cover and id, set once in the constructor; only the id can be read back.
 */
package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment.albums_list_fragment;

/**
 * The album picked in the list, posted sticky for the gallery screen that opens next.
 */
public class AlbumInfo {
    private final String cover;
    private final String id;

    public AlbumInfo(String cover, String id) {
        this.cover = cover;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
