/*
 * Holds one photo's ImageObject together with its Comment array. It offers an empty constructor, a
 * constructor that fills both at once, and a getter and setter for each. It carries the same two
 * parts as PhotoStatsObject under different field names.
 */
package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;
import ua.com.weltalia.hi.video_player.Comment;

public class DetailedPhoto {

    private ImageObject detailedPhotoInfo;
    private Comment[] detailedCommentInfo;

    public DetailedPhoto() {
    }

    public DetailedPhoto(ImageObject detailedPhotoInfo, Comment[] detailedCommentInfo) {
        this.detailedPhotoInfo = detailedPhotoInfo;
        this.detailedCommentInfo = detailedCommentInfo;
    }

    public ImageObject getDetailedPhotoInfo() {
        return detailedPhotoInfo;
    }

    public void setDetailedPhotoInfo(ImageObject detailedPhotoInfo) {
        this.detailedPhotoInfo = detailedPhotoInfo;
    }

    public Comment[] getDetailedCommentInfo() {
        return detailedCommentInfo;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show through the
     * getter.
     */
    public void setDetailedCommentInfo(Comment[] detailedCommentInfo) {
        this.detailedCommentInfo = detailedCommentInfo;
    }
}
