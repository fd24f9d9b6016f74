/*
 * Holds the messages table name, content URI, column names and default sort order, and tells
 * whether a projection asks for any non-id column.
 */
package ua.com.weltalia.hi.network.provider.messages;

import android.net.Uri;
import android.provider.BaseColumns;

public class MessagesColumns implements BaseColumns {
    public static final String TABLE_NAME = "messages";
    public static final Uri CONTENT_URI = Uri.parse("content://ua.com.weltalia.euromaidan.network.provider/messages");

    public static final String _ID = new String("_id");
    public static final String USER_ID = "user_id";
    public static final String TIMESTAMP = "timestamp";
    public static final String MESSAGE = "message";

    /**
     * Qualified with the table name, giving "messages._id".
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            USER_ID,
            TIMESTAMP,
            MESSAGE
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as a match.
        if (projection == null) return true;
        for (String c : projection) {
            // Matches a bare name or a qualified one such as "m.user_id"; a projection of only
            // {"_id"} returns false.
            if (USER_ID.equals(c) || c.contains("." + USER_ID)) return true;
            if (TIMESTAMP.equals(c) || c.contains("." + TIMESTAMP)) return true;
            if (MESSAGE.equals(c) || c.contains("." + MESSAGE)) return true;
        }
        return false;
    }

}
