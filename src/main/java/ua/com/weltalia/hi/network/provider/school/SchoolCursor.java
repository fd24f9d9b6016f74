package ua.com.weltalia.hi.network.provider.school;

import android.database.Cursor;

import ua.com.weltalia.hi.network.provider.base.AbstractCursor;

/**
 * Cursor wrapper for school rows.
 */
public class SchoolCursor extends AbstractCursor {
    public SchoolCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code school_id} value.
     */
    public long getSchoolId() {
        // Column names here are plain literals, so a renamed column must also be changed here.
        return getLongOrNull("school_id");
    }

    /**
     * Get the {@code school_name} value.
     */
    public String getSchoolName() {
        Integer index = getCachedColumnIndexOrThrow("school_name");
        return getString(index);
    }

    /**
     * Get the {@code school_name_lowercase} value.
     */
    public String getSchoolNameLowercase() {
        // Read as stored; this getter does no lowercasing of school_name itself.
        Integer index = getCachedColumnIndexOrThrow("school_name_lowercase");
        return getString(index);
    }
}
