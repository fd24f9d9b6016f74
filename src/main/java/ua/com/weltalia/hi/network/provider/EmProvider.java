/*
 * Exposes the videos and messages tables through the ContentProvider calls. Each call resolves the
 * table from the first path segment; when a second segment is present, where and whereArgs add an
 * _id=? test bound to it, so one code path serves both whole tables and single rows. Writes notify
 * the given URI, and query registers that URI on its cursor, so observers of a list reload after
 * any change to it.
 */
package ua.com.weltalia.hi.network.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Serves the tables of EmSQLiteOpenHelper under the authority that the Columns classes name:
 * content://AUTHORITY/TABLE for a whole table, content://AUTHORITY/TABLE/ID for the row of that _id
 * (as insert returns it).
 */
public class EmProvider extends ContentProvider {
    private EmSQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new EmSQLiteOpenHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        // A URI with no path throws IndexOutOfBoundsException here; any table other than the two
        // throws IllegalArgumentException.
        String table = uri.getPathSegments().get(0);
        if (!"videos".equals(table) && !"messages".equals(table))
            throw new IllegalArgumentException("Unknown URI " + uri);
        return table;
    }

    /** The selection, narrowed to the row when the address names one. */
    private static String where(Uri uri, String selection) {
        // Example: .../messages/7 with selection user_id=? becomes (user_id=?) AND (_id=?), and
        // whereArgs turns ["5"] into ["5", "7"], so the placeholders and arguments stay in the
        // same order.
        return uri.getPathSegments().size() > 1 ? DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 1
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Pairs with the notifyChange calls in the write methods below.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // Example: an insert into .../videos that gets id 3 returns .../videos/3, which the other
        // calls read as that single row.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
