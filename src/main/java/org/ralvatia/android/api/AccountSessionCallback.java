/*
 * A single task that is given the open session database to read or write.
 */
package org.ralvatia.android.api;

import android.database.sqlite.SQLiteDatabase;

/**
 * One piece of work on the session database, run by AccountSessionManager.
 */
public interface AccountSessionCallback {
	void execute(SQLiteDatabase database);
}
