/*
 * Subclasses fill the shared ContentValues and name the target URI; values() returns that live
 * object, not a copy, so later puts show through.
 */
package ua.com.weltalia.hi.network.provider.base;

import android.content.ContentValues;
import android.net.Uri;

/**
 * Values for a row of one table, which uri() names.
 */
public abstract class AbstractContentValues {
    protected final ContentValues mContentValues = new ContentValues();

    public abstract Uri uri();

    public ContentValues values() {
        return mContentValues;
    }
}
