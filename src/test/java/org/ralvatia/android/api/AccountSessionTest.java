/*
 * Tests the account session store against an InstanceServer started before each test and stopped
 * after it. Sign-in shows only the followed timeline and saves the session and its home timeline
 * rows, and saved accounts load back in the order they were saved. A DatabaseAction of kind 0
 * deletes a timeline row, and the database closes after ten idle seconds and opens again on use.
 * rows counts a table through handleSessionCallback, and the tests read that count as soon as the
 * call returns.
 */
package org.ralvatia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.ralvatia.android.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvatia.android.BackendApp;
import org.ralvatia.android.MainActivity;
import org.ralvatia.android.TestApp;
import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Account;
import org.robolectric.RobolectricTestRunner;

import standin.InstanceServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {
	private InstanceServer server;

	@Before
	public void startServer() throws Exception {
		server = new InstanceServer("Stand-in", "<p>About</p>");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void signInSavesTheSessionAndShowsTheHomeTimeline() throws Exception {
		JsonObject alice = server.addAccount("alice");
		JsonObject bob = server.addAccount("bob");
		server.postStatus(alice.get("id").getAsString(), "first");
		// bob posts too, but bob is not followed, so this status must not appear.
		server.postStatus(bob.get("id").getAsString(), "not followed");
		server.postStatus(alice.get("id").getAsString(), "second");

		MainActivity home = TestApp.signIn(server);
		waitUntil(() -> TestApp.screenText(home).contains("alice: first"));
		// Newest first: second above first.
		assertTrue(TestApp.screenText(home).startsWith("alice: second\nalice: first\n"));
		assertFalse(TestApp.screenText(home).contains("not followed"));

		assertEquals("Stand-in", AccountSessionManager.getInstance().instances.get(server.domain).title);
		// A second manager built from the context shows what was saved, apart from the singleton.
		AccountSession loaded = new AccountSessionManager(BackendApp.context).getLoggedInAccounts().get(0);
		// The session id joins the domain and the account id with an underscore.
		assertEquals(server.domain + "_" + alice.get("id").getAsString(), loaded.getID());
		// The two rows are the signed-in account's two statuses.
		assertEquals(2, rows("home_timeline"));

		// Loaded again in the order they were saved, whatever their ids: the start opens the first.
		Account other = new Account();
		// A low id that would come first if accounts were ordered by id.
		other.id = "0";
		AccountSessionManager.getInstance().addAccount(new AccountSession(server.domain, loaded.token, loaded.app, other));
		waitUntil(() -> rows("accounts") == 2);
		// Repeated five times, so an unordered load would likely show a different first account at
		// least once.
		for (int i = 0; i < 5; i++) {
			assertEquals(loaded.getID(), new AccountSessionManager(BackendApp.context).getLoggedInAccounts().get(0).getID());
		}
	}

	@Test
	public void databaseActionKindZeroDropsTheHomeTimelineRow() {
		AccountSessionManager manager = AccountSessionManager.getInstance();
		manager.runWithDatabase(db -> {
			ContentValues values = new ContentValues();
			values.put("id", "7");
			values.put("account_id", "a");
			values.put("json", "{}");
			db.insert("home_timeline", null, values);
		});
		// The insert goes through runWithDatabase, so the test waits until the row can be counted.
		waitUntil(() -> rows("home_timeline") == 1);
		// Kind 0 with id "7" targets the row just inserted.
		AccountSessionManager.handleSessionCallback(manager, new DatabaseAction("7", 0));
		assertEquals(0, rows("home_timeline"));
	}

	@Test
	public void databaseClosesWhenIdleAndOpensAgain() {
		AccountSessionManager manager = AccountSessionManager.getInstance();
		assertEquals(0, rows("accounts"));
		// After 9 idle seconds the open helper is still held; one more second releases it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertNotNull(manager.database.openHelper);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(manager.database.openHelper);
		// Querying after the close still works, opening the database again.
		assertEquals(0, rows("accounts"));
	}

	private static int rows(String table) {
		int[] count = new int[1];
		// The count leaves the lambda through a one-element array; it is read right after the
		// call, so the callback must have run by then.
		AccountSessionManager.handleSessionCallback(AccountSessionManager.getInstance(), db -> {
			try (Cursor cursor = db.query(table, null, null, null, null, null, null)) {
				count[0] = cursor.getCount();
			}
		});
		return count[0];
	}
}
