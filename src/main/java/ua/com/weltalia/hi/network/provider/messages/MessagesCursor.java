package ua.com.weltalia.hi.network.provider.messages;

import android.database.Cursor;

import java.util.Date;

import ua.com.weltalia.hi.network.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code messages} table.
 */
public class MessagesCursor extends AbstractCursor {
    /**
     * Getters read whichever row the wrapped cursor is positioned on.
     */
    public MessagesCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code user_id} value.
     */
    public int getUserId() {
        return getIntegerOrNull(MessagesColumns.USER_ID);
    }

    /**
     * Get the {@code timestamp} value.
     */
    public Date getTimestamp() {
        return getDate(MessagesColumns.TIMESTAMP);
    }

    /**
     * Get the {@code message} value.
     */
    public String getMessage() {
        // The column is found by name, so the query projection has to include message.
        Integer index = getCachedColumnIndexOrThrow(MessagesColumns.MESSAGE);
        return getString(index);
    }
}
