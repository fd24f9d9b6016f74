/*
 * Pairs one photo with its comments as public fields and also exposes them through getters and
 * setters; it fills the photo field of GetPhotoStatsResponse. The no-argument constructor leaves
 * both fields null.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;
import ua.com.weltalia.hi.video_player.Comment;

public class PhotoStatsObject {

    public Comment[] comments;
    public ImageObject photo;

    public PhotoStatsObject(Comment[] comments, ImageObject photo) {
        super();
        this.comments = comments;
        this.photo = photo;
    }

    public PhotoStatsObject() {
        super();
    }

    public ImageObject getPhoto() {
        return photo;
    }

    public void setPhoto(ImageObject photo) {
        this.photo = photo;
    }

    public Comment[] getComments() {
        return comments;
    }

    public void setComments(Comment[] comments) {
        this.comments = comments;
    }
}
