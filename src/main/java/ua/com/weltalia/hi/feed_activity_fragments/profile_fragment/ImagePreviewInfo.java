/*
 * Holds an array of images together with the index of the one currently shown; the index starts at
 * 0 unless one is given.
 */
package ua.com.weltalia.hi.feed_activity_fragments.profile_fragment;

import ua.com.weltalia.hi.network.json_protocol.profile.ImageObject;

public class ImagePreviewInfo {
    /**
     * Kept as the passed reference; the index is never checked against its length.
     */
    private ImageObject[] imageObjects;
    private int currentImagePosition;

    public ImagePreviewInfo(ImageObject[] imageObjects, int currentImage) {
        this.imageObjects = imageObjects;
        currentImagePosition = currentImage;
    }

    public ImagePreviewInfo(ImageObject[] imageObjects) {
        this.imageObjects = imageObjects;
        currentImagePosition = 0;
    }

    public ImageObject[] getImageObjects() {
        return imageObjects;
    }

    public int getCurrentImagePosition() {
        return currentImagePosition;
    }

    public void setCurrentImagePosition(int currentImagePosition) {
        this.currentImagePosition = currentImagePosition;
    }

}
