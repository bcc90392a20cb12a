/*
 * Creates the session database helper lazily and hands out a writable database, creating the
 * accounts and home timeline tables on first open.
 */
package org.ralvatia.android.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the session database on first use; closing drops the helper, and the next use opens it
 * again.
 */
public class DatabaseHolder {
	public SQLiteOpenHelper openHelper;
	private final Context context;

	public DatabaseHolder(Context context) {
		this.context = context;
	}

	public SQLiteDatabase getDatabase() {
		// Built on the first call only; later calls reuse it, and getWritableDatabase creates the
		// file and runs onCreate when it is missing.
		if (openHelper == null) {
			openHelper = new SQLiteOpenHelper(context, "accounts.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE `accounts` (`id` TEXT PRIMARY KEY, `json` TEXT NOT NULL)");
					db.execSQL("CREATE TABLE `home_timeline` (`id` TEXT PRIMARY KEY, `account_id` TEXT NOT NULL, `json` TEXT NOT NULL)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return openHelper.getWritableDatabase();
	}
}
