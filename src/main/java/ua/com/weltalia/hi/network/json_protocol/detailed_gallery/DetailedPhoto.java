package ua.com.weltalia.hi.network.json_protocol.detailed_gallery;

public class DetailedPhoto {

    private DetailedPhotoInfo detailedPhotoInfo;
    private DetailedCommentInfo[] detailedCommentInfo;

    /**
     * Leaves both fields null; set them before reading.
     */
    public DetailedPhoto() {
    }

    /**
     * Arrays are stored by reference, so later changes to the caller's array show through the
     * getter.
     */
    public DetailedPhoto(DetailedPhotoInfo detailedPhotoInfo, DetailedCommentInfo[] detailedCommentInfo) {
        this.detailedPhotoInfo = detailedPhotoInfo;
        this.detailedCommentInfo = detailedCommentInfo;
    }

    public DetailedPhotoInfo getDetailedPhotoInfo() {
        return detailedPhotoInfo;
    }

    public void setDetailedPhotoInfo(DetailedPhotoInfo detailedPhotoInfo) {
        this.detailedPhotoInfo = detailedPhotoInfo;
    }

    public DetailedCommentInfo[] getDetailedCommentInfo() {
        return detailedCommentInfo;
    }

    public void setDetailedCommentInfo(DetailedCommentInfo[] detailedCommentInfo) {
        this.detailedCommentInfo = detailedCommentInfo;
    }
}
