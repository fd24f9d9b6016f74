/*
 * Wraps a database cursor over applicant rows and exposes getters for its id, name, surname and
 * avatar columns. Each getter finds its column by name and reads that column from the cursor's
 * current row.
 */
package ua.com.weltalia.hi.network.provider.applicant;

import android.database.Cursor;

import ua.com.weltalia.hi.network.provider.base.AbstractCursor;

/**
 * Cursor wrapper for applicant rows.
 */
public class ApplicantCursor extends AbstractCursor {
    
    public ApplicantCursor(Cursor cursor) {
        // The wrapped cursor goes to the base class, which supplies the lookup and read helpers.
        super(cursor);
    }

    /**
     * Applicant Id
     */
    public long getApplicantId() {
        return getLongOrNull("applicant_id");
    }

    /**
     * Applicant name
     */
    public String getApplicantName() {
        Integer index = getCachedColumnIndexOrThrow("applicant_name");
        return getString(index);
    }

    /**
     * Applicant surname
     */
    public String getApplicantSurname() {
        // The column is found by name, then its value is read as text.
        Integer index = getCachedColumnIndexOrThrow("applicant_surname");
        return getString(index);
    }

    /**
     * Applicant avatar
     */
    public String getApplicantAvatar() {
        // The avatar is read as text, like name and surname.
        Integer index = getCachedColumnIndexOrThrow("applicant_avatar");
        return getString(index);
    }
}
