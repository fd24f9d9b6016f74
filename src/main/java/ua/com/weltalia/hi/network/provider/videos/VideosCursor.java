package ua.com.weltalia.hi.network.provider.videos;

import android.database.Cursor;

import ua.com.weltalia.hi.network.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code videos} table.
 */
public class VideosCursor extends AbstractCursor {
    public VideosCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code comments_count} value.
     */
    public int getCommentsCount() {
        // The helper returns a boxed value. If it is null, unboxing it to the int return type here
        // throws NullPointerException. The same holds for the other numeric getters.
        return getIntegerOrNull(VideosColumns.COMMENTS_COUNT);
    }

    /**
     * Get the {@code duration} value.
     */
    public int getDuration() {
        return getIntegerOrNull(VideosColumns.DURATION);
    }

    /**
     * Get the {@code video_id} value.
     */
    public long getVideoId() {
        return getLongOrNull(VideosColumns.VIDEO_ID);
    }

    /**
     * Get the {@code likes_count} value.
     */
    public int getLikesCount() {
        return getIntegerOrNull(VideosColumns.LIKES_COUNT);
    }

    /**
     * Get the {@code name} value.
     */
    public String getName() {
        // The index is looked up by column name, so the cursor's projection must include this
        // column. Unlike the numeric getters, the value is returned without unboxing.
        Integer index = getCachedColumnIndexOrThrow(VideosColumns.NAME);
        return getString(index);
    }

    /**
     * Get the {@code thumbnail} value.
     */
    public String getThumbnail() {
        Integer index = getCachedColumnIndexOrThrow(VideosColumns.THUMBNAIL);
        return getString(index);
    }

    /**
     * Get the {@code status} value.
     */
    public String getStatus() {
        Integer index = getCachedColumnIndexOrThrow(VideosColumns.STATUS);
        return getString(index);
    }

    /**
     * Get the {@code url} value.
     */
    public String getUrl() {
        Integer index = getCachedColumnIndexOrThrow(VideosColumns.URL);
        return getString(index);
    }
}
