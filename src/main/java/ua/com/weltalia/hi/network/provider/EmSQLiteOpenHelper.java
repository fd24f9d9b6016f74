/*
 * Creates em.db at version 1 with the videos and messages tables, each keyed by an
 * autoincrementing _id. The schema lives only in onCreate, which SQLiteOpenHelper runs once for a
 * new file, bracketed by the callbacks' onPreCreate and onPostCreate. onUpgrade leaves any
 * migration entirely to EmSQLiteOpenHelperCallbacks, and every open is passed on to it too.
 */
package ua.com.weltalia.hi.network.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ua.com.weltalia.hi.network.provider.messages.MessagesColumns;
import ua.com.weltalia.hi.network.provider.videos.VideosColumns;

/**
 * Opens the provider's database, with the videos and messages tables, and runs the hooks of
 * EmSQLiteOpenHelperCallbacks.
 */
public class EmSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_FILE_NAME = "em.db";
    /**
     * Raising this makes existing installs go through onUpgrade instead of onCreate, so a schema
     * change here needs matching work in the callbacks' onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context mContext;
    private final EmSQLiteOpenHelperCallbacks mOpenHelperCallbacks = new EmSQLiteOpenHelperCallbacks();

    public EmSQLiteOpenHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        // VIDEO_ID is stored as its own column, separate from the local _id that EmProvider
        // addresses rows by.
        db.execSQL("CREATE TABLE " + VideosColumns.TABLE_NAME + " ( "
                + VideosColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + VideosColumns.COMMENTS_COUNT + " INTEGER, "
                + VideosColumns.DURATION + " INTEGER, "
                + VideosColumns.VIDEO_ID + " INTEGER, "
                + VideosColumns.LIKES_COUNT + " INTEGER, "
                + VideosColumns.NAME + " TEXT, "
                + VideosColumns.THUMBNAIL + " TEXT, "
                + VideosColumns.STATUS + " TEXT, "
                + VideosColumns.URL + " TEXT )");
        db.execSQL("CREATE TABLE " + MessagesColumns.TABLE_NAME + " ( "
                + MessagesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MessagesColumns.USER_ID + " INTEGER, "
                + MessagesColumns.TIMESTAMP + " INTEGER, "
                + MessagesColumns.MESSAGE + " TEXT )");
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Super first, so the base open work is done before the callbacks see the database.
        super.onOpen(db);
        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
