/*
 * Wraps a database Cursor with typed readers that look up columns by name and give null for SQL
 * NULL values. Each reader resolves the name through a per-instance index cache, so a column's
 * name is looked up on the wrapped cursor once.
 */
package ua.com.weltalia.hi.network.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

import java.util.Date;
import java.util.HashMap;

public abstract class AbstractCursor extends CursorWrapper{

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    private HashMap<String, Integer> mColumnIndexes = new HashMap<>();

    public long getId() {
        return getLongOrNull(BaseColumns._ID);
    }

    /**
     * The first call for a name asks the wrapped cursor, which throws if the column is absent.
     * Later calls reuse the stored index while the cursor moves between rows.
     */
    protected int getCachedColumnIndexOrThrow(String colName) {
        Integer index = mColumnIndexes.get(colName);
        if (index == null) {
            index = getColumnIndexOrThrow(colName);
            mColumnIndexes.put(colName, index);
        }
        return index;
    }

    public String getStringOrNull(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getString(index);
    }

    public Integer getIntegerOrNull(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getInt(index);
    }

    public Long getLongOrNull(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getLong(index);
    }

    public Float getFloatOrNull(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getFloat(index);
    }

    public Double getDoubleOrNull(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getDouble(index);
    }

    /**
     * Any nonzero stored integer reads as true, so 1 and 2 both give true and 0 gives false.
     */
    public Boolean getBoolean(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getInt(index) != 0;
    }

    /**
     * The stored long goes to Date(long) as milliseconds since the epoch, so 0 gives the epoch
     * instant.
     */
    public Date getDate(String colName){
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : new Date(getLong(index));
    }
}
