/*
 * Defines the schema constants for the videos table: its name, content URI, column names, default
 * sort key and full column list. It also checks whether a projection asks for any column other
 * than the primary key.
 */
package ua.com.weltalia.hi.network.provider.videos;

import android.net.Uri;
import android.provider.BaseColumns;

public class VideosColumns implements BaseColumns {
    public static final String TABLE_NAME = "videos";
    public static final Uri CONTENT_URI = Uri.parse("content://ua.com.weltalia.euromaidan.network.provider/videos");

    /**
     * Primary key.
     */
    public static final String _ID = new String("_id");

    public static final String COMMENTS_COUNT = "comments_count";

    public static final String DURATION = "duration";

    public static final String VIDEO_ID = "video_id";

    public static final String LIKES_COUNT = "likes_count";

    public static final String NAME = "name";

    public static final String THUMBNAIL = "thumbnail";

    public static final String STATUS = "status";

    public static final String URL = "url";

    /**
     * Evaluates to "videos._id", the key qualified by the table name.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    /**
     * Holds nine names in declaration order with the key first. Passing this array as a projection
     * requests every column explicitly.
     */
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            COMMENTS_COUNT,
            DURATION,
            VIDEO_ID,
            LIKES_COUNT,
            NAME,
            THUMBNAIL,
            STATUS,
            URL
    };

    /**
     * Returns true for a null projection, because null means all columns. Otherwise it returns
     * true as soon as one entry equals a column name or contains it after a dot, so "videos.name"
     * matches name. The _id column is never tested, so a projection of just "_id" gives false, and
     * so does an empty array.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            if (COMMENTS_COUNT.equals(c) || c.contains("." + COMMENTS_COUNT)) return true;
            if (DURATION.equals(c) || c.contains("." + DURATION)) return true;
            if (VIDEO_ID.equals(c) || c.contains("." + VIDEO_ID)) return true;
            if (LIKES_COUNT.equals(c) || c.contains("." + LIKES_COUNT)) return true;
            if (NAME.equals(c) || c.contains("." + NAME)) return true;
            if (THUMBNAIL.equals(c) || c.contains("." + THUMBNAIL)) return true;
            if (STATUS.equals(c) || c.contains("." + STATUS)) return true;
            if (URL.equals(c) || c.contains("." + URL)) return true;
        }
        return false;
    }

}
