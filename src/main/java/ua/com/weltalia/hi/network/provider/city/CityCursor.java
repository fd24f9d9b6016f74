/*
 * Reads city rows, adding accessors for city columns on top of the base cursor's cached, typed
 * readers.
 */
package ua.com.weltalia.hi.network.provider.city;

import android.database.Cursor;

import ua.com.weltalia.hi.network.provider.base.AbstractCursor;

public class CityCursor extends AbstractCursor {

    public CityCursor(Cursor cursor) {
        super(cursor);
    }

    public long getCityId(){
        return getLongOrNull("city_id");
    }

    public String getCityName(){
        Integer index = getCachedColumnIndexOrThrow("city_name");
        return getString(index);
    }

    /**
     * Returns the separate lowercase column as stored; no case conversion happens here.
     */
    public String getCityNameLowercase(){
        Integer index = getCachedColumnIndexOrThrow("city_name_lowercase");
        return getString(index);
    }
}
