/*
 * Bundles key "uploadPhoto", a token and a numeric album id into one object, set only through its
 * constructor.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

public class UploadPhotoDataPartEntity {

    String key = "uploadPhoto";
    String token;
    long album_id;

    public UploadPhotoDataPartEntity(String token, long album_id) {
        this.token = token;
        this.album_id = album_id;
    }
}
