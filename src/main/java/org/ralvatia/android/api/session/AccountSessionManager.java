/*
 * Keeps every signed-in session in an ordered map and mirrors it to the accounts table. The
 * constructor reads saved sessions in row order. Adding or removing changes memory at once and
 * posts a database step to the main thread, and each step pushes the database's idle close ten
 * seconds later. Instance info is also cached per domain. init must run before any static lookup,
 * since get and handleInstanceResult use the single instance.
 */
package org.ralvatia.android.api.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui.callbacks.ActionRunnable;
import app.ui.callbacks.TaskRunnable;

import org.ralvatia.android.api.AccountSessionCallback;
import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.DatabaseAction;
import org.ralvatia.android.api.DatabaseHolder;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.requests.instance.InstanceInfoHolder;
import org.ralvatia.android.api.requests.instance.InstanceRequest;

/**
 * Keeps the signed-in sessions, in memory and in the session database. Writes to the database
 * run on the main thread's next turn; the database closes again once it has been idle.
 */
public class AccountSessionManager {
	private static AccountSessionManager instance;

	/**
	 * Insertion-ordered, so the first session loaded or added stays first; getLoggedInAccounts
	 * copies the values in that order.
	 */
	private final LinkedHashMap<String, AccountSession> sessions = new LinkedHashMap<>();
	/**
	 * The instance info loaded for each domain.
	 */
	public final HashMap<String, InstanceInfoHolder> instances = new HashMap<>();
	public final DatabaseHolder database;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// Any kind outside 0 to 28 closes this manager's database.
	private final Runnable closeTask = new TaskRunnable(-1, this);

	/**
	 * Loads the sessions saved in the database.
	 */
	public AccountSessionManager(Context context) {
		database = new DatabaseHolder(context);
		// In the order they were saved: the first is the one the start opens.
		LinkedHashSet<AccountSession> loaded = new LinkedHashSet<>();
		// Ordered by rowid, the order in which rows were inserted; a REPLACE writes a new row, so
		// an account saved again can move later in this order.
		try (Cursor cursor = database.getDatabase().query("accounts", new String[]{"json"}, null, null, null, null, "rowid")) {
			while (cursor.moveToNext()) {
				loaded.add(MastodonAPIRequest.gson.fromJson(cursor.getString(0), AccountSession.class));
			}
		}
		new ActionRunnable(this, loaded, 16).run();
	}

	public static void init(Context context) {
		instance = new AccountSessionManager(context);
	}

	public static AccountSessionManager getInstance() {
		return instance;
	}

	public static AccountSession get(String id) {
		// Null for an id with no session.
		return instance.sessions.get(id);
	}

	public List<AccountSession> getLoggedInAccounts() {
		return new ArrayList<>(sessions.values());
	}

	public void addAccount(AccountSession session) {
		// Memory changes now; the database write runs on a later main-thread turn.
		sessions.put(session.getID(), session);
		runWithDatabase(new DatabaseAction(session.getID(), 1));
	}

	public void removeAccount(String id) {
		sessions.remove(id);
		runWithDatabase(new DatabaseAction(id, 2));
	}

	public void runWithDatabase(AccountSessionCallback callback) {
		handler.post(new ActionRunnable(this, callback, 18));
	}

	public static void handleSessionCallback(AccountSessionManager manager, AccountSessionCallback callback) {
		callback.execute(manager.database.getDatabase());
		// Each write restarts the wait: writes at 0 and 4 seconds close the database at 14
		// seconds.
		manager.handler.removeCallbacks(manager.closeTask);
		manager.handler.postDelayed(manager.closeTask, 10_000);
	}

	public void closeDatabase() {
		new TaskRunnable(27, database).run();
	}

	public static void handleLoadedSet(AccountSessionManager manager, Set<AccountSession> loaded) {
		for (AccountSession session : loaded) {
			// A repeated id keeps the later session but its first position, since LinkedHashMap
			// keeps order on re-insert.
			manager.sessions.put(session.getID(), session);
		}
	}

	/**
	 * Writes the session with this id, as it is in memory now, to the database.
	 */
	public static void applyDatabaseChange(String id, SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		// Serialized when the write runs, so changes made to the session after addAccount are
		// included.
		values.put("json", MastodonAPIRequest.gson.toJson(get(id)));
		// REPLACE overwrites the row with the same id instead of failing on the primary key.
		database.insertWithOnConflict("accounts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Drops the session with this id from the database, with its cached timeline.
	 */
	public static void applyFallbackDatabaseChange(String id, SQLiteDatabase database) {
		database.delete("accounts", "`id`=?", new String[]{id});
		// The cached timeline rows go too, so no data of the removed account remains under its id.
		database.delete("home_timeline", "`account_id`=?", new String[]{id});
	}

	public void loadInstanceInfo(String domain, Callback<InstanceInfoHolder> callback) {
		InstanceRequest request = new InstanceRequest();
		request.callback = new Callback<InstanceInfoHolder>() {
			@Override
			public void onSuccess(InstanceInfoHolder result) {
				// The request is passed on because its result field, set by deliver before this
				// callback, holds the info.
				new ActionRunnable(request, domain, 17).run();
				callback.onSuccess(result);
			}

			@Override
			public void onError(ApiException error) {
				callback.onError(error);
			}
		};
		request.exec(domain, null);
	}

	public static void handleInstanceResult(InstanceRequest request, String domain) {
		instance.instances.put(domain, request.result);
	}
}
