/*
 * Collects column values for a videos row in the inherited mContentValues map and writes them
 * through a ContentResolver. Callers chain put methods on one instance, then call update with an
 * optional VideosSelection that picks the rows. uri() points these writes at the videos content
 * URI.
 */
package ua.com.weltalia.hi.network.provider.videos;

import android.content.ContentResolver;
import android.net.Uri;

import ua.com.weltalia.hi.network.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code videos} table.
 */
public class VideosContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return VideosColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, VideosSelection where) {
        // A null selection sends null for both the selection text and its arguments, which by
        // ContentResolver convention addresses every row. The result is the number of rows the
        // resolver reports as updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Numeric puts take primitives, so they cannot store null and need no check. Each put returns
     * this, so calls chain, e.g. putName("a").putDuration(120).
     */
    public VideosContentValues putCommentsCount(int value) {
        mContentValues.put(VideosColumns.COMMENTS_COUNT, value);
        return this;
    }

    public VideosContentValues putDuration(int value) {
        mContentValues.put(VideosColumns.DURATION, value);
        return this;
    }

    public VideosContentValues putVideoId(long value) {
        mContentValues.put(VideosColumns.VIDEO_ID, value);
        return this;
    }

    public VideosContentValues putLikesCount(int value) {
        mContentValues.put(VideosColumns.LIKES_COUNT, value);
        return this;
    }

    /**
     * String columns reject null up front with IllegalArgumentException rather than storing an SQL
     * NULL. A later put for the same column replaces the earlier value in the map.
     */
    public VideosContentValues putName(String value) {
        if (value == null) throw new IllegalArgumentException("value for name must not be null");
        mContentValues.put(VideosColumns.NAME, value);
        return this;
    }

    public VideosContentValues putThumbnail(String value) {
        if (value == null) throw new IllegalArgumentException("value for thumbnail must not be null");
        mContentValues.put(VideosColumns.THUMBNAIL, value);
        return this;
    }

    public VideosContentValues putStatus(String value) {
        if (value == null) throw new IllegalArgumentException("value for status must not be null");
        mContentValues.put(VideosColumns.STATUS, value);
        return this;
    }

    public VideosContentValues putUrl(String value) {
        if (value == null) throw new IllegalArgumentException("value for url must not be null");
        mContentValues.put(VideosColumns.URL, value);
        return this;
    }

}
