/*
 * An album row that Gson fills by field name from a reply; only the count and the cover have
 * getters.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

public class PhotoAlbum {
    public String id;
    public String name;
    public int photos_count;
    public String cover;

    public int getPhotos_count() {
        return photos_count;
    }

    public String getCover() {
        return cover;
    }
}
