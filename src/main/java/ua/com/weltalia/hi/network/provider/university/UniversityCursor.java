package ua.com.weltalia.hi.network.provider.university;

import android.database.Cursor;

import ua.com.weltalia.hi.network.provider.base.AbstractCursor;

/**
 * Cursor wrapper for university rows.
 */
public class UniversityCursor extends AbstractCursor {
    public UniversityCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code university_id} value.
     */
    public long getUniversityId() {
        // Names are literals, so a renamed column in the table must also be changed here.
        return getLongOrNull("university_id");
    }

    /**
     * Get the {@code university_name} value.
     */
    public String getUniversityName() {
        // The column is found by name, so the query projection has to include university_name.
        Integer index = getCachedColumnIndexOrThrow("university_name");
        return getString(index);
    }

    /**
     * Get the {@code university_name_lowercase} value.
     */
    public String getUniversityNameLowercase() {
        // Read as stored; this getter does no lowercasing of university_name itself.
        Integer index = getCachedColumnIndexOrThrow("university_name_lowercase");
        return getString(index);
    }
}
