/*
 * Builds a filter on the videos table and runs it as a query. Each filter method passes a column
 * name and its values to an inherited add method, which records the condition. It then returns
 * this so calls chain, e.g. new VideosSelection().videoId(5).statusNot("x"). query sends the
 * accumulated sel() text and args() values to the ContentResolver at the videos URI and wraps any
 * resulting cursor in a VideosCursor. The same selection object can also be handed to
 * VideosContentValues.update to pick rows.
 */
package ua.com.weltalia.hi.network.provider.videos;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import ua.com.weltalia.hi.network.provider.base.AbstractSelection;

/**
 * Selection for the {@code videos} table.
 */
public class VideosSelection extends AbstractSelection<VideosSelection> {
    /**
     * Supplies the content URI that query sends its request to.
     */
    @Override
    public Uri uri() {
        return VideosColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code VideosCursor} object, which is positioned before the first entry, or null.
     */
    public VideosCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Projection and sort order pass straight through; only the filter comes from this
        // object's state.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query may return null; that case is returned as null rather than
        // wrapped.
        if (cursor == null) return null;
        return new VideosCursor(cursor);
    }
    
    /** Equivalent of calling {@code query(contentResolver, projection, null)}. */
    public VideosCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves row order to the provider's default.
        return query(contentResolver, projection, null);
    }

    /** Equivalent of calling {@code query(contentResolver, null, null)}. */
    public VideosCursor query(ContentResolver contentResolver) {
        // A null projection asks for all columns.
        return query(contentResolver, null, null);
    }

    public VideosSelection id(long... value) {
        // Only _id is written table-qualified, as "videos._id", matching DEFAULT_ORDER; other
        // columns use bare names. toObjectArray boxes the long varargs, so id(3, 7) passes two
        // Long values.
        addEquals(VideosColumns.TABLE_NAME + "." +VideosColumns._ID, toObjectArray(value));
        return this;
    }

    public VideosSelection commentsCount(int... value) {
        addEquals(VideosColumns.COMMENTS_COUNT, toObjectArray(value));
        return this;
    }

    /**
     * Each Not variant takes the same varargs list as its equality filter but records it through
     * addNotEquals.
     */
    public VideosSelection commentsCountNot(int... value) {
        addNotEquals(VideosColumns.COMMENTS_COUNT, toObjectArray(value));
        return this;
    }

    /**
     * Range filters take one primitive value, handed to the add method directly without building
     * an array, unlike the varargs equality filters.
     */
    public VideosSelection commentsCountGt(int value) {
        addGreaterThan(VideosColumns.COMMENTS_COUNT, value);
        return this;
    }

    public VideosSelection commentsCountGtEq(int value) {
        addGreaterThanOrEquals(VideosColumns.COMMENTS_COUNT, value);
        return this;
    }

    public VideosSelection commentsCountLt(int value) {
        addLessThan(VideosColumns.COMMENTS_COUNT, value);
        return this;
    }

    public VideosSelection commentsCountLtEq(int value) {
        addLessThanOrEquals(VideosColumns.COMMENTS_COUNT, value);
        return this;
    }

    public VideosSelection duration(int... value) {
        // Duration values are ints, so duration gets the same six filters as comments_count.
        addEquals(VideosColumns.DURATION, toObjectArray(value));
        return this;
    }

    public VideosSelection durationNot(int... value) {
        addNotEquals(VideosColumns.DURATION, toObjectArray(value));
        return this;
    }

    public VideosSelection durationGt(int value) {
        addGreaterThan(VideosColumns.DURATION, value);
        return this;
    }

    public VideosSelection durationGtEq(int value) {
        addGreaterThanOrEquals(VideosColumns.DURATION, value);
        return this;
    }

    public VideosSelection durationLt(int value) {
        addLessThan(VideosColumns.DURATION, value);
        return this;
    }

    public VideosSelection durationLtEq(int value) {
        addLessThanOrEquals(VideosColumns.DURATION, value);
        return this;
    }

    /**
     * video_id filters take long values, matching putVideoId and getVideoId, so ids beyond the int
     * range can be compared.
     */
    public VideosSelection videoId(long... value) {
        addEquals(VideosColumns.VIDEO_ID, toObjectArray(value));
        return this;
    }

    public VideosSelection videoIdNot(long... value) {
        addNotEquals(VideosColumns.VIDEO_ID, toObjectArray(value));
        return this;
    }

    public VideosSelection videoIdGt(long value) {
        addGreaterThan(VideosColumns.VIDEO_ID, value);
        return this;
    }

    public VideosSelection videoIdGtEq(long value) {
        addGreaterThanOrEquals(VideosColumns.VIDEO_ID, value);
        return this;
    }

    public VideosSelection videoIdLt(long value) {
        addLessThan(VideosColumns.VIDEO_ID, value);
        return this;
    }

    public VideosSelection videoIdLtEq(long value) {
        addLessThanOrEquals(VideosColumns.VIDEO_ID, value);
        return this;
    }

    public VideosSelection likesCount(int... value) {
        addEquals(VideosColumns.LIKES_COUNT, toObjectArray(value));
        return this;
    }

    public VideosSelection likesCountNot(int... value) {
        addNotEquals(VideosColumns.LIKES_COUNT, toObjectArray(value));
        return this;
    }

    public VideosSelection likesCountGt(int value) {
        addGreaterThan(VideosColumns.LIKES_COUNT, value);
        return this;
    }

    public VideosSelection likesCountGtEq(int value) {
        addGreaterThanOrEquals(VideosColumns.LIKES_COUNT, value);
        return this;
    }

    public VideosSelection likesCountLt(int value) {
        addLessThan(VideosColumns.LIKES_COUNT, value);
        return this;
    }

    public VideosSelection likesCountLtEq(int value) {
        addLessThanOrEquals(VideosColumns.LIKES_COUNT, value);
        return this;
    }

    /**
     * String columns get Like variants in place of range comparisons. Their varargs are already a
     * String array, so they go to the add methods without toObjectArray.
     */
    public VideosSelection name(String... value) {
        addEquals(VideosColumns.NAME, value);
        return this;
    }

    public VideosSelection nameNot(String... value) {
        addNotEquals(VideosColumns.NAME, value);
        return this;
    }

    /**
     * The patterns are handed to addLike unchanged, e.g. nameLike("%news%").
     */
    public VideosSelection nameLike(String... value) {
        addLike(VideosColumns.NAME, value);
        return this;
    }

    public VideosSelection thumbnail(String... value) {
        addEquals(VideosColumns.THUMBNAIL, value);
        return this;
    }

    public VideosSelection thumbnailNot(String... value) {
        addNotEquals(VideosColumns.THUMBNAIL, value);
        return this;
    }

    public VideosSelection thumbnailLike(String... value) {
        addLike(VideosColumns.THUMBNAIL, value);
        return this;
    }

    public VideosSelection status(String... value) {
        addEquals(VideosColumns.STATUS, value);
        return this;
    }

    public VideosSelection statusNot(String... value) {
        addNotEquals(VideosColumns.STATUS, value);
        return this;
    }

    public VideosSelection statusLike(String... value) {
        addLike(VideosColumns.STATUS, value);
        return this;
    }

    public VideosSelection url(String... value) {
        addEquals(VideosColumns.URL, value);
        return this;
    }

    public VideosSelection urlNot(String... value) {
        addNotEquals(VideosColumns.URL, value);
        return this;
    }

    /**
     * url follows the same equality, Not and Like pattern as name, thumbnail and status.
     */
    public VideosSelection urlLike(String... value) {
        addLike(VideosColumns.URL, value);
        return this;
    }

}
