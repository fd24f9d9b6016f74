/*
 * Hook points for database lifecycle events: open, before and after schema creation, and upgrade
 * between version numbers. Every body here is empty, so each call leaves the database unchanged.
 */
package ua.com.weltalia.hi.network.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EmSQLiteOpenHelperCallbacks {

	private static final String TAG = EmSQLiteOpenHelperCallbacks.class.getSimpleName();

	public void onOpen(final Context context, final SQLiteDatabase db) {
	}

	public void onPreCreate(final Context context, final SQLiteDatabase db) {
	}

	public void onPostCreate(final Context context, final SQLiteDatabase db) {
	}

	public void onUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
