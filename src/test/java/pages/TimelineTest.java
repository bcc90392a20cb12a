package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.ralvatia.android.TestApp.screenText;
import static org.ralvatia.android.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.DatabaseUtils;
import android.os.Looper;

import java.time.Duration;

import app.navigation.FragmentLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvatia.android.MainActivity;
import org.ralvatia.android.TestApp;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.robolectric.RobolectricTestRunner;

import screens.ComposeFragment;
import standin.InstanceServer;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
	@Test
	public void newerStatusesWaitBehindShowMoreUntilItIsTapped() throws Exception {
		InstanceServer server = new InstanceServer("Stand-in", "");
		String alice = server.addAccount("alice").get("id").getAsString();
		server.postStatus(alice, "first");
		MainActivity host = TestApp.signIn(server);
		// Sign-in loads the home timeline once, so only "first" is known before the next three
		// posts are made.
		waitUntil(() -> screenText(host).contains("alice: first"));
		for (String text : new String[]{"a", "b", "c"}) {
			server.postStatus(alice, text);
		}
		ComposeFragment home = (ComposeFragment) host.getFragmentManager().findFragmentById(host.views.get(0).getId());
		home.refresh();
		// The refresh brings c, b and a. Only the newest is shown, and the other two wait behind a
		// row that counts them, above the older "first".
		waitUntil(() -> screenText(host).startsWith("alice: c\nShow 2 more\nalice: first\n"));
		// Back from another screen, the rows are built again and newer ones asked for (their answer
		// fills the cache emptied here): still collapsed.
		FragmentLauncher.open(host, Fragment.class, null);
		// Runs the queued main-looper work, including the new screen's transaction, before the
		// cache table is emptied.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AccountSessionManager.getInstance().database.getDatabase().delete("home_timeline", null, null);
		host.onBackPressed();
		// Waits on the table rather than on the screen, because the screen text looks the same
		// before and after. The table fills again only once the newer statuses have come back from
		// the server.
		waitUntil(() -> DatabaseUtils.queryNumEntries(AccountSessionManager.getInstance().database.getDatabase(), "home_timeline") > 0);
		assertTrue(screenText(host).startsWith("alice: c\nShow 2 more\nalice: first\n"));

		// Child 1 is the "Show 2 more" row, going by the row order asserted above.
		home.list.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screenText(host).startsWith("alice: c\nalice: b\nalice: a\nalice: first\n"));
		// Four items (c, b, a and first), with no gap row left among them.
		assertEquals(4, home.data.size());
		// The rows it brought flash for a moment.
		assertTrue(home.list.getChildAt(1).hasTransientState());
		// Two seconds of main-looper time let the flash end, so no row keeps transient state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(home.list.getChildAt(1).hasTransientState());
		assertFalse(home.list.getChildAt(0).hasTransientState());
		server.stop();
	}
}
