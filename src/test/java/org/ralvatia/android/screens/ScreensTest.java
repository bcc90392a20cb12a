/*
 * Checks single screens of the app against a local InstanceServer. The fields give every test a
 * fresh server with an about text, its ScreenRoutes, accounts alice and bob, and a bare
 * TransitionHost activity that is not signed in. Tests that need a session sign in with
 * TestApp.signIn and open screens on that MainActivity; the others open them on host. open waits
 * until the new screen is on the stack and resumed. idle moves the main looper's clock forward so
 * that delayed work, such as typing pauses and notices, can run.
 */
package org.ralvatia.android.screens;

import static org.junit.Assert.*;
import static org.ralvatia.android.TestApp.find;
import static org.ralvatia.android.TestApp.screenText;
import static org.ralvatia.android.TestApp.top;
import static org.ralvatia.android.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import accountpages.AccountFragment;

import app.navigation.FragmentLauncher;
import app.ui.callbacks.ActionRunnable;
import app.ui.callbacks.TaskRunnable;
import app.ui.callbacks.TransitionHost;

import collections.CollectionItemScreen;

import dialogs.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.ralvatia.android.MainActivity;
import org.ralvatia.android.TestApp;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.ScrollCallbackHolder;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.ui.viewcontrollers.ViewControllerCallback;
import org.ralvatia.android.updater.GithubSelfUpdaterImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import pages.NameFieldHost;
import pages.ReplyFieldHost;
import pages.SharedProfileFragment;
import pages.TextFieldHost;
import pages.ThreadFragment;
import pages.ThreadListFragment;

import screens.ComposeFragment;
import screens.FragmentClass;
import screens.InputFragment;
import screens.PhotoViewHolder;

import search.DiscoverFragment;
import search.OrientationFragment;
import search.SearchResultsFragment;

import settings.MediaCacheFragment;
import settings.ServerInfoFragment;

import standin.InstanceServer;
import standin.ScreenRoutes;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The second argument is the about HTML that the server-info page must embed.
	 */
	private final InstanceServer server = new InstanceServer("Stand-in", "<p>About <b>us</b></p>");
	private final ScreenRoutes routes = ScreenRoutes.of(server);
	private final String alice = server.addAccount("alice").get("id").getAsString();
	private final String bob = server.addAccount("bob").get("id").getAsString();
	private final TransitionHost host = Robolectric.buildActivity(TransitionHost.class).setup().get();

	/**
	 * Declared because the field initializers can throw checked exceptions, which every
	 * constructor must then declare.
	 */
	public ScreensTest() throws Exception {
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// the screen once it shows
	public static <F extends Fragment> F open(TransitionHost host, Class<F> type, Bundle args) {
		int below = host.views.size();
		FragmentLauncher.open(host, type, args);
		// Counting views first makes the wait end on the screen this call opened, not on one
		// already shown.
		waitUntil(() -> host.views.size() > below && top(host) != null && top(host).isResumed());
		return (F) top(host);
	}

	public static void idle(long millis) {
		// Runs the main looper's tasks that fall due within the given time, including delayed
		// ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Bundle session() {
		Bundle args = new Bundle();
		args.putString("account", AccountSessionManager.getInstance().getLoggedInAccounts().get(0).getID());
		return args;
	}

	@Test
	public void serverAboutPageInThemeColours() throws Exception {
		ServerInfoFragment info = open(TestApp.signIn(server), ServerInfoFragment.class, session());
		ShadowWebView page = shadowOf(info.webView);
		waitUntil(() -> page.getLastLoadDataWithBaseURL() != null);
		String html = page.getLastLoadDataWithBaseURL().data;
		// The about text, followed by the colour rules the page must carry.
		for (String part : new String[]{"<p>About <b>us</b></p>", "background: rgba(255,251,254,1.00); color: rgba(28,27,31,1.00);",
				"a { color: rgba(53,88,168,1.00); }", "rgba(53,88,168,0.20)"}) {
			assertTrue(html, html.contains(part));
		}
		// Back is the screen stack's until a link was followed.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// With no page to go back to, the key is not consumed and falls through to the screen
		// stack.
		assertFalse(info.webView.dispatchKeyEvent(back));
		page.setCanGoBack(true);
		assertTrue(info.webView.dispatchKeyEvent(back));
		waitUntil(() -> page.getGoBackInvocations() == 1);
	}

	@Test
	public void onlyTheFeaturedAccountRevokesAnItem() throws Exception {
		MainActivity home = TestApp.signIn(server);
		for (String[] item : new String[][]{{"i3", bob}, {"i2", alice}}) {
			JsonObject stored = new JsonObject();
			stored.addProperty("account_id", item[1]);
			// Items are stored under "collection/item"; their account_id decides whether the
			// server accepts the revoke.
			routes.collectionItems.put("c1/" + item[0], stored);
			Bundle args = session();
			args.putString("collection", "c1");
			args.putString("item", item[0]);
			CollectionItemScreen screen = open(home, CollectionItemScreen.class, args);
			find(screen.getView(), Button.class).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			Button revoke = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			revoke.performClick();
			// Disabled while the revoke is on its way, so it cannot be sent twice.
			assertFalse(revoke.isEnabled());
			// refused: the dialog stays
			waitUntil(() -> item[1].equals(bob) ? revoke.isEnabled() && dialog.isShowing() : !dialog.isShowing());
			// Only an accepted revoke writes "Revoked" and adds a state to the stored item.
			assertEquals(item[1].equals(bob) ? "" : "Revoked", screen.stateView.getText().toString());
			assertEquals(!item[1].equals(bob), stored.has("state"));
		}
	}

	@Test
	public void threadsAndTheirParticipants() throws Exception {
		MainActivity home = TestApp.signIn(server);
		String carol = server.addAccount("carol").get("id").getAsString();
		routes.conversations.put("7", List.of(alice, bob));
		routes.conversations.put("8", List.of(bob, carol));
		ThreadListFragment list = open(home, ThreadListFragment.class, session());
		// Of conversations 7 and 8, only 7, the one with alice, is listed, and its row names only
		// bob.
		waitUntil(() -> list.items.getChildCount() == 1);
		assertEquals("bob", ((TextView) list.items.getChildAt(0)).getText().toString());
		routes.conversations.put("9", List.of(alice, carol, bob));
		// A press followed by a 390-pixel drag down pulls the list to refresh.
		list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		waitUntil(() -> list.items.getChildCount() == 2);
		// The newest conversation, 9, comes first; alice is again left out of its names.
		assertEquals("carol, bob", ((TextView) list.items.getChildAt(0)).getText().toString());
		Bundle args = session();
		args.putStringArrayList("accountIds", new ArrayList<>(List.of(bob, carol)));
		ThreadFragment thread = open(home, ThreadFragment.class, args);
		waitUntil(() -> thread.participants.getText().toString().equals("bob, carol"));
		// No loading text may remain once the participants show.
		assertFalse(screenText(home).contains("Loading"));
	}

	@Test
	public void discoverSearch() throws Exception {
		server.postStatus(bob, "Hello from Bob");
		MainActivity home = TestApp.signIn(server);
		InputMethodManager keyboard = home.getSystemService(InputMethodManager.class);
		DiscoverFragment discover = open(home, DiscoverFragment.class, session());
		discover.searchButton.performClick();
		SearchResultsFragment[] search = new SearchResultsFragment[1];
		// An array carries the fragment out of the lambda, which cannot assign a local. The wait
		// also needs the keyboard to be up.
		waitUntil(() -> (search[0] = (SearchResultsFragment) discover.getChildFragmentManager().findFragmentById(discover.searchBox.getId())) != null
				&& shadowOf(keyboard).isSoftInputVisible());
		assertEquals(View.GONE, discover.tabs.getVisibility());
		search[0].searchField.setText("  HELLO ");
		search[0].searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> screenText(home).contains("bob: Hello from Bob"));
		// The query is trimmed and lower-cased, so "  HELLO " becomes "hello", while the shown
		// text keeps the typed case.
		assertEquals("hello/HELLO", search[0].query + "/" + search[0].displayQuery);
		// Typing searches once it pauses.
		search[0].searchField.setText("nobody");
		// Moves past the typing pause, so the search starts with no IME action.
		idle(500);
		waitUntil(() -> screenText(home).contains("No results for “nobody”"));
		discover.searchButton.performClick();
		// Pressing the button again closes search: the tabs return and the keyboard hides.
		waitUntil(() -> discover.tabs.getVisibility() == View.VISIBLE && !shadowOf(keyboard).isSoftInputVisible());
		assertFalse(screenText(home).contains("nobody"));
	}

	@Test
	public void homeBannerAndScrollPlace() throws Exception {
		for (String text : new String[]{"one", "two", "three"}) {
			server.postStatus(alice, text);
		}
		JsonObject campaign = new JsonObject();
		campaign.addProperty("banner_message", "Keep us running");
		campaign.addProperty("donation_url", server.domain + "/donate");
		routes.donationCampaigns.add(campaign);
		MainActivity home = TestApp.signIn(server);
		ComposeFragment compose = (ComposeFragment) top(home);
		waitUntil(() -> screenText(home).contains("Keep us running") && screenText(home).contains("alice: one"));
		compose.donationBanner.performClick();
		assertEquals(server.domain + "/donate", shadowOf(home).getNextStartedActivity().getDataString());
		// "two" on top; "four" comes while another screen shows
		idle(1000);
		// Scrolls three pixels past the top of row 1, so that row is the one on top.
		compose.list.scrollTo(0, compose.list.getChildAt(1).getTop() + 3);
		server.postStatus(alice, "four");
		open(home, ServerInfoFragment.class, session());
		idle(1000);
		home.onBackPressed();
		idle(1000);
		waitUntil(() -> screenText(home).contains("alice: four"));
		idle(1000);
		// With "four" added on top, "two" moves from position 1 to 2, and the list keeps the same
		// 3-pixel offset into it.
		assertEquals(2, compose.scrollPosition);
		assertEquals(compose.list.getChildAt(2).getTop() + 3, compose.list.getScrollY());
	}

	private Bundle profile(Bundle args) {
		args.putParcelable("targetAccount", Parcels.wrap(MastodonAPIRequest.gson.fromJson(server.accounts.get(bob), Account.class)));
		return args;
	}

	@Test
	public void qrCodeSaved() {
		ProfileQrCodeFragment qr = open(host, ProfileQrCodeFragment.class, profile(new Bundle()));
		waitUntil(() -> find(qr.getView(), ImageView.class).getDrawable() != null);
		ShadowContentResolver resolver = shadowOf(host.getContentResolver());
		// The first insert gets id 1, whose stream throws, so the first save fails. The second
		// gets id 2 and writes into png.
		resolver.setNextDatabaseIdForInserts(1);
		resolver.registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
			throw new IllegalStateException("disk full");
		});
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2");
		resolver.registerOutputStream(saved, png);
		qr.saveButton.performClick();
		waitUntil(() -> screenText(host).contains("Error saving the file"));
		qr.saveButton.performClick();
		waitUntil(() -> screenText(host).contains("Image saved\nView file"));
		assertFalse(qr.saveButton.isEnabled());
		assertEquals("Saved", qr.saveLabel.getText().toString());
		// Bytes 1 to 3 of a PNG file's signature read "PNG".
		assertEquals("PNG", new String(png.toByteArray(), 1, 3));
		// The notice's "View file" button opens the saved image.
		find(host.getWindow().getDecorView(), Button.class).performClick();
		assertEquals(saved, shadowOf(host).getNextStartedActivity().getData());
		// The error notice goes by itself.
		idle(4000);
		assertFalse(screenText(host).contains("Error saving"));
	}

	@Test
	public void smallActionsOfScreens() throws Exception {
		MainActivity home = TestApp.signIn(server);
		InputMethodManager keyboard = home.getSystemService(InputMethodManager.class);
		InputFragment input = open(home, InputFragment.class, null);
		waitUntil(() -> shadowOf(keyboard).isSoftInputVisible() && input.inputField.isFocused());
		// Hidden so the next check shows that the photo screen raises it again.
		keyboard.hideSoftInputFromWindow(input.inputField.getWindowToken(), 0);
		Bundle photo = new Bundle();
		photo.putString("url", "https://social.example/none.png");
		PhotoViewHolder holder = open(home, PhotoViewHolder.class, photo);
		waitUntil(() -> shadowOf(keyboard).isSoftInputVisible() && holder.textField.isFocused());

		open(home, OrientationFragment.class, null);
		// Locked while OrientationFragment is on top, and released after back.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, home.getRequestedOrientation());
		idle(1000);
		home.onBackPressed();
		idle(1000);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, home.getRequestedOrientation());

		SharedProfileFragment shared = open(home, SharedProfileFragment.class, profile(session()));
		find(shared.getView(), Button.class).performClick();
		waitUntil(() -> top(home) instanceof AccountFragment);
		Bundle args = top(home).getArguments();
		// The shared profile's button opens bob's AccountFragment for the same signed-in account.
		assertEquals(session().getString("account") + " bob", args.getString("account") + " " + ((Account) Parcels.unwrap(args.getParcelable("targetAccount"))).displayName);

		PromptDialog prompt = new PromptDialog(home);
		prompt.show();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The prompt's positive button opens FragmentClass and closes the prompt.
		waitUntil(() -> top(home) instanceof FragmentClass && !prompt.isShowing());

		File images = new File(home.getCacheDir(), "images");
		// 3072 bytes show as 3 KB (3072 / 1024 = 3).
		Files.write(new File(images, "a1.0").toPath(), new byte[3072]);
		MediaCacheFragment cache = open(home, MediaCacheFragment.class, null);
		assertEquals("Media cache: 3 KB", cache.sizeView.getText().toString());
		find(cache.getView(), Button.class).performClick();
		waitUntil(() -> "Media cache cleared".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Media cache: 0 KB", cache.sizeView.getText().toString());
		// Clearing removes the cached images but leaves the journal file.
		assertTrue(new File(images, "journal").exists());
	}

	@Test
	public void updateCheckKeepsTheNewestRelease() throws Exception {
		GithubSelfUpdaterImpl updater = GithubSelfUpdaterImpl.getInstance();
		// Points the update check at the server's releases route.
		updater.prefs.edit().putString("updateFeedUrl", server.domain + "/releases").commit();
		// None newer than the app's own 1.0: none is kept.
		for (String tag : new String[]{"v0.0.1", "v1.0", "v1.9.2", "v1.10.0", "v2.0.0-rc1", "v1.2"}) {
			JsonObject release = new JsonObject();
			release.addProperty("tag_name", tag);
			release.addProperty("html_url", server.domain + "/" + tag);
			release.addProperty("prerelease", tag.contains("rc"));
			routes.releases.add(release);
			if (tag.equals("v1.0")) {
				// At this point only v0.0.1 and v1.0 are listed.
				GithubSelfUpdaterImpl.runUpdateCheck(updater);
				assertFalse(updater.prefs.contains("updateVersion"));
			}
		}
		updater.checkForUpdates();
		waitUntil(() -> updater.prefs.contains("updateUrl"));
		// v1.10.0 beats v1.9.2 because version parts compare as numbers (10 > 9), where text order
		// would reverse them. v2.0.0-rc1, though higher, is marked prerelease and isn't chosen,
		// and v1.2 is older.
		assertEquals("v1.10.0 " + server.domain + "/v1.10.0", updater.prefs.getString("updateVersion", null) + " " + updater.prefs.getString("updateUrl", null));
	}

	// No screen of the app has a place for these kinds yet.
	@Test
	public void kindsWithoutAScreenWorkAsPublicCalls() {
		// Kind 22 opens the severed_relationships page of the given domain.
		new ActionRunnable(host, "social.example", 22).run();
		assertEquals("https://social.example/severed_relationships", shadowOf(host).getNextStartedActivity().getDataString());

		NameFieldHost name = new NameFieldHost();
		TextFieldHost text = new TextFieldHost();
		ReplyFieldHost reply = new ReplyFieldHost();
		EditText[] fields = {name.editText = new EditText(host), text.editText = new EditText(host), reply.editText = new EditText(host)};
		Object[] hosts = {name, text, reply};
		for (int i = 0; i < 3; i++) {
			fields[i].setText("draft");
			host.setContentView(fields[i]);
			// Kinds 10, 12 and 13 focus their host's field and put the cursor after "draft", at 5.
			new ActionRunnable(hosts[i], fields[i], new int[]{10, 12, 13}[i]).run();
			assertTrue(fields[i].isFocused() && fields[i].getSelectionStart() == 5);
		}
		assertTrue(shadowOf(host.getSystemService(InputMethodManager.class)).isSoftInputVisible());

		Call call = new OkHttpClient().newCall(new Request.Builder().url("https://social.example/").build());
		// Kind 18 cancels the handle's call.
		new TaskRunnable(18, new tasks.TaskHandle(call)).run();
		assertTrue(call.isCanceled());

		long[] progress = new long[1];
		ScrollCallbackHolder upload = new ScrollCallbackHolder();
		upload.listener = (ViewControllerCallback) (transferred, total) -> progress[0] = transferred * 100 / total;
		upload.transferred = 5;
		upload.total = 8;
		// Kind 28 passes transferred and total to the listener, which here computes 5 * 100 / 8 =
		// 62 in integer arithmetic.
		new TaskRunnable(28, upload).run();
		assertEquals(62, progress[0]);
	}
}
