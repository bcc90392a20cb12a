/*
 * Holds a row id and an action kind, and applies one change for that id when it is handed a
 * database.
 */
package org.ralvatia.android.api;

import android.database.sqlite.SQLiteDatabase;

import org.ralvatia.android.api.session.AccountSessionManager;

public final class DatabaseAction implements AccountSessionCallback {
    public final int kind;
    public final String id;

    public DatabaseAction(String id, int kind) {
        this.kind = kind;
        this.id = id;
    }

    // kind 0 removes the row from the home timeline, the others hand the id to AccountSessionManager
    @Override public final void execute(SQLiteDatabase database) {
        // Any kind other than 0 or 1, negative values included, takes the fallback path.
        switch (kind) {
            // The id is bound as a selection argument rather than placed in the SQL text.
            case 0: database.delete("home_timeline", "`id`=?", new String[]{id}); break;
            case 1: AccountSessionManager.applyDatabaseChange(id, database); break;
            default: AccountSessionManager.applyFallbackDatabaseChange(id, database); break;
        }
    }
}
