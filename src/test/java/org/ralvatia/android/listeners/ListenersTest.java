/*
 * Drives the account actions, dialogs and menus through the running app. Each test signs in to a
 * local InstanceServer as "me", next to an account "bob", opens screens with FragmentLauncher,
 * clicks buttons and popup items, and confirms the latest AlertDialog. It then waits until both
 * the screen and the server state agree. Server-side effects are read from AccountRoutes and
 * ListRoutes as strings built from the key "follower>target", such as "mute " + key.
 */
package org.ralvatia.android.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.ralvatia.android.TestApp.waitUntil;

import accountpages.AccountFragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.dialogs.DismissibleDialog;
import app.fragments.*;
import app.listeners.*;
import app.menus.MenuHandler;
import app.navigation.FragmentLauncher;
import app.options.OptionsFragment;
import app.permissions.ActivityHolder;
import app.pickers.DatePickerFragment;
import app.prefs.PreferencesHolder;
import app.report.ReportFragment;
import app.settings.*;
import app.tasks.TaskHolder;
import app.viewholders.CollectionMenuViewModel;
import app.viewholders.OptionsMenuItemViewHolder;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.ralvatia.android.*;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;
import org.ralvatia.android.model.*;
import org.ralvatia.android.model.viewmodel.*;
import org.ralvatia.android.ui.viewcontrollers.OptionPickerController;
import org.ralvatia.android.ui.views.CurrencyAmountInput;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.AccountRoutes;
import standin.InstanceServer;

/**
 * The account actions, dialogs and menus, driven from the screens of a signed-in app.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
	private InstanceServer server;
	private AccountRoutes state;
	private MainActivity main;
	private String me;
	private JsonObject bob;
	/**
	 * The me id, then ">", then the bob id: the form the server uses for a follow and, after a
	 * verb, for each mark.
	 */
	private String key;
	private AccountFragment profile;

	@Before
	public void signIn() throws Exception {
		server = new InstanceServer("Stand-in", "");
		state = AccountRoutes.of(server);
		me = server.addAccount("me").get("id").getAsString();
		bob = server.addAccount("bob");
		bob.addProperty("acct", "bob@remote.example");
		key = me + ">" + bob.get("id").getAsString();
		main = TestApp.signIn(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private <F extends Fragment> F open(Class<F> type, Bundle args) {
		// Writes the first session's id into the caller's bundle, so every screen opened here gets
		// the signed-in account under "account".
		args.putString("account", session().getID());
		FragmentLauncher.open(main, type, args);
		waitUntil(() -> top() != null);
		// The cast fails if a different fragment ended up on top.
		return type.cast(top());
	}

	private Fragment top() {
		return TestApp.top(main);
	}

	private static AccountSession session() {
		return AccountSessionManager.getInstance().getLoggedInAccounts().get(0);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String started() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Explicit intents give their class name. Implicit ones give their action and data, so a
		// chooser reads "android.intent.action.CHOOSER null". Each call takes the next started
		// intent off Robolectric's queue.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
	}

	private void profile(JsonObject account) {
		Bundle args = new Bundle();
		// Converts the server JSON into an Account through the app's own gson, then wraps it with
		// Parceler.
		args.putParcelable("targetAccount", Parcels.wrap(MastodonAPIRequest.gson.fromJson(account, Account.class)));
		profile = open(AccountFragment.class, args);
		// An account missing from the server never gets a relationship, so the wait also ends once
		// the account is gone.
		waitUntil(() -> profile.menu.relationships.size() > 0 || !server.accounts.containsValue(account));
	}

	private Relationship relationship() {
		return profile.menu.relationships.get(bob.get("id").getAsString());
	}

	private Button button(int index) {
		// Child 1 of the profile root is the follow button; child 2 opens the popup menu.
		return (Button) ((ViewGroup) profile.getView()).getChildAt(index);
	}

	private MenuItem popupItem(int item) {
		// Opens a fresh popup on every call, so its items reflect the current relationship.
		button(2).performClick();
		return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item);
	}

	private boolean menu(int item) {
		MenuItem found = popupItem(item);
		// Calls the popup's listener directly and returns whether it handled the item; false means
		// nothing was done.
		return shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(found);
	}

	// Turning on asks first; turning off doesn't.
	private void toggle(int item, Predicate<Relationship> on) {
		// Each wait checks the loaded relationship and the server mark together, so the screen and
		// the server have to agree.
		menu(item);
		ok(dialog());
		waitUntil(() -> on.test(relationship()));
		menu(item);
		waitUntil(() -> !on.test(relationship()));
	}

	@Test
	public void followUnfollowAndWithdrawARequest() {
		profile(bob);
		button(1).performClick();
		waitUntil(() -> button(1).getText().toString().equals("Unfollow") && server.follows.contains(key));
		button(1).performClick();
		// Unfollowing asks for confirmation; following did not.
		ok(dialog());
		waitUntil(() -> button(1).getText().toString().equals("Follow") && server.follows.isEmpty());

		// A locked account turns the next follow into a request, which the button then offers to
		// cancel.
		bob.addProperty("locked", true);
		button(1).performClick();
		waitUntil(() -> button(1).getText().toString().equals("Cancel the follow request") && state.marks.contains("request " + key));
		button(1).performClick();
		// Cancelling the request needs no confirmation and removes its mark.
		waitUntil(() -> state.marks.isEmpty() && button(1).getText().toString().equals("Follow"));
	}

	@Test
	public void muteBlockAndBlockTheDomain() {
		profile(bob);
		// Boosts can be hidden only from a follow, which a block drops: the follow button shows it.
		assertFalse(popupItem(R.id.hide_boosts).isVisible());
		button(1).performClick();
		waitUntil(() -> server.follows.contains(key));
		assertTrue(popupItem(R.id.hide_boosts).isVisible());
		toggle(R.id.mute, r -> r.muting && state.marks.contains("mute " + key));
		toggle(R.id.block, r -> r.blocking && state.marks.contains("block " + key));
		assertEquals("Follow", button(1).getText().toString());
		// The domain mark pairs me with the host part of bob's acct.
		toggle(R.id.block_domain, r -> r.domainBlocking && state.marks.contains("domain " + me + ">remote.example"));
	}

	@Test
	public void removeFollowerNoteFeatureAndBoosts() {
		// bob follows me as well as me following bob; removing the follower must delete only the
		// first of these.
		server.follows.add(bob.get("id").getAsString() + ">" + me);
		server.follows.add(key);
		profile(bob);
		menu(R.id.remove_follower);
		ok(dialog());
		waitUntil(() -> !relationship().followedBy);
		assertEquals(Set.of(key), server.follows);

		// Setting a note and then the empty string covers both saving and clearing it.
		for (String note : new String[]{"met at a conference", ""}) {
			menu(R.id.personal_note);
			TestApp.find(dialog().getWindow().getDecorView(), EditText.class).setText(note);
			ok(dialog());
			waitUntil(() -> note.equals(relationship().note) && note.equals(state.notes.get(key)));
		}

		menu(R.id.feature);
		waitUntil(() -> relationship().endorsed && state.marks.contains("pin " + key));
		menu(R.id.hide_boosts);
		waitUntil(() -> !relationship().showingReblogs && state.marks.contains("noreblogs " + key));
		menu(R.id.hide_boosts);
		// Showing boosts again removes that mark and leaves only the feature mark.
		waitUntil(() -> relationship().showingReblogs && state.marks.equals(Set.of("pin " + key)));
	}

	@Test
	public void reportIsSentFromItsDialog() {
		profile(bob);
		menu(R.id.report);
		waitUntil(() -> top() instanceof ReportFragment);
		TestApp.find(top().getView(), EditText.class).setText("spam");
		TestApp.find(top().getView(), Button.class).performClick();
		ok(dialog());
		waitUntil(() -> top() == profile);
		JsonObject report = state.reports.get(0);
		// One string compares the reported account, the comment and the reporter at once, in the
		// form "<bob id> spam <me id>".
		assertEquals(bob.get("id").getAsString() + " spam " + me, report.get("account_id").getAsString() + " " + report.get("comment").getAsString() + " " + report.get("by").getAsString());
	}

	@Test
	public void menuWithNoRelationshipYetIsNotHandled() {
		JsonObject gone = server.addAccount("gone");
		// The account is removed from the server before the profile opens, so no relationship ever
		// loads.
		server.accounts.remove(gone.get("id").getAsString());
		profile(gone);
		// With no relationship, the menu declines even an item that needs none, like share.
		assertFalse(menu(R.id.share));
	}

	@Test
	public void menuOpensScreensAndLinks() {
		profile(bob);
		menu(R.id.share);
		// The share chooser carries no data, hence "null".
		assertEquals(Intent.ACTION_CHOOSER + " null", started());
		menu(R.id.open_in_browser);
		assertEquals(Intent.ACTION_VIEW + " " + bob.get("url").getAsString(), started());
		menu(R.id.copy_link);
		assertEquals(bob.get("url").getAsString(), main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
		menu(R.id.qr_code);
		// The QR code opens as a child dialog fragment tagged "qrDialog".
		waitUntil(() -> profile.getChildFragmentManager().findFragmentByTag("qrDialog") != null);
	}

	@Test
	public void logOutFromTheAccountSettings() throws Exception {
		profile(server.accounts.get(me));
		menu(R.id.account_settings);
		waitUntil(() -> top() instanceof AccountSettingsFragment);
		// Read before logging out, since the session is gone afterwards.
		String token = session().token.accessToken;
		top().getView().performClick();
		ok(dialog());
		waitUntil(() -> AccountSessionManager.getInstance().getLoggedInAccounts().isEmpty());
		assertEquals(MainActivity.class.getName(), started());
		// The old token is refused with 401, so logging out revoked it on the server and did not
		// only drop it locally.
		assertEquals(401, new OkHttpClient().newCall(new Request.Builder().url(server.domain + "/api/v1/accounts/verify_credentials")
				.header("Authorization", "Bearer " + token).build()).execute().code());
	}

	// The server doesn't know the second session's app and refuses to revoke; that session ends all the same.
	@Test
	public void logEveryoneOut() {
		Account other = new Account();
		other.id = "99";
		Application app = new Application();
		app.clientId = app.clientSecret = "unknown";
		// Reuses the signed-in token, but with app credentials the server does not know.
		AccountSessionManager.getInstance().addAccount(new AccountSession(server.domain, session().token, app, other));
		// Its positive button logs every session out.
		new DismissibleDialog(main).show();
		ok(dialog());
		waitUntil(() -> AccountSessionManager.getInstance().getLoggedInAccounts().isEmpty());
		assertEquals(MainActivity.class.getName(), started());
	}

	@Test
	public void deletingAFilterLeavesItsScreen() {
		Filter filter = new Filter();
		filter.id = "5";
		filter.phrase = "spoilers";
		// The server holds filter 5; deleting it must empty this map.
		state.filters.put("5", new JsonObject());
		Bundle args = new Bundle();
		args.putParcelable("filter", Parcels.wrap(filter));
		open(FilterFragment.class, args).getView().performClick();
		ok(dialog());
		// One view left means the filter screen closed after the delete.
		waitUntil(() -> main.views.size() == 1 && state.filters.isEmpty());
	}

	@Test
	public void pickersShowTheChosenValue() {
		DatePickerFragment date = open(DatePickerFragment.class, new Bundle());
		date.dateField.performClick();
		((DatePicker) dialog().findViewById(R.id.picker)).updateDate(2024, Calendar.JANUARY, 15);
		ok(dialog());
		assertEquals(LocalDate.of(2024, 1, 15), date.selectedDate);
		assertEquals("January 15, 2024", date.dateField.getText().toString());

		OptionPickerController option = new OptionPickerController(main);
		option.view.performClick();
		// Item 2 is worth 7 and is labelled "7 days".
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("7 7 days", option.selectedValue + " " + option.valueView.getText());

		PushPolicyFragment push = open(PushPolicyFragment.class, new Bundle());
		push.getView().performClick();
		shadowOf(dialog()).clickOnItem(0);
		// Picking item 0 leaves changed false; picking item 1 sets it along with the FOLLOWED
		// policy.
		assertFalse(push.changed);
		push.getView().performClick();
		shadowOf(dialog()).clickOnItem(1);
		assertTrue(push.changed);
		assertEquals(PushSubscription.Policy.FOLLOWED, push.getSubscription().policy);
		assertEquals("People you follow", ((TextView) push.getView()).getText().toString());
	}

	@Test
	public void quoteWarningRemembersOnlyATickedCheckbox() {
		ArrayList<Object> ran = new ArrayList<>();
		for (boolean ticked : new boolean[]{false, true}) {
			// Checked on each pass, so the unticked first pass must leave the flag unset.
			assertFalse(PreferencesHolder.getPreferences().getBoolean("alertSeen_quoteFollowersOnly", false));
			CheckBox checkBox = new CheckBox(main);
			checkBox.setId(R.id.checkbox);
			checkBox.setChecked(ticked);
			// Kind 2 runs its ConfirmCallback either way, but records the warning as seen only
			// when the box with id checkbox is ticked.
			ok(new AlertDialog.Builder(main).setView(checkBox).setPositiveButton("OK", new DialogClickListener(2, (ConfirmCallback) () -> ran.add(ticked))).show());
		}
		assertEquals(List.of(false, true), ran);
		assertTrue(PreferencesHolder.getPreferences().getBoolean("alertSeen_quoteFollowersOnly", false));
	}

	@Test
	public void signInErrorDialogClosesTheSignIn() {
		// A domain that makes no address fails as an unknown host does.
		for (String domain : new String[]{server.domain + "/no_instance_here", "heron commons"}) {
			OAuthActivity oauth = Robolectric.setupActivity(OAuthActivity.class);
			// Remembered so the wait ends on the error dialog that this attempt opens.
			AlertDialog before = dialog();
			TestApp.find(oauth.getWindow().getDecorView(), EditText.class).setText(domain);
			TestApp.find(oauth.getWindow().getDecorView(), Button.class).performClick();
			waitUntil(() -> dialog() != before);
			// Only the domain with a space must give exactly the unknown-host message; the other
			// domain must give a different one.
			assertEquals(domain.contains(" "), shadowOf(dialog()).getMessage().toString().equals("Could not reach the server: heron commons"));
			ok(dialog());
			// Confirming the error closes the sign-in screen.
			assertTrue(oauth.isFinishing());
		}
	}

	// Nothing in the app shows these dialogs yet: each works when called with real arguments.
	@Test
	public void dialogKindsWithNoPlaceInTheApp() {
		Bundle args = new Bundle();
		args.putParcelable("targetAccount", Parcels.wrap(session().self));
		ProfileEditFragment edit = open(ProfileEditFragment.class, args);
		server.accounts.get(me).addProperty("display_name", "Renamed");
		// Kind 3 reloads the edited account, so the name changed on the server reaches
		// edit.target.
		new DialogClickListener(3, edit).onClick(null, 0);
		waitUntil(() -> "Renamed".equals(edit.target.displayName));

		// Kind 11 opens the options screen for the signed-in account's own profile.
		new DialogClickListener(11, open(ProfileFragment.class, new Bundle())).onClick(null, 0);
		waitUntil(() -> top() instanceof OptionsFragment && me.equals(top().getArguments().getString("profileAccountID")));

		LinkBrowserFragment browser = open(LinkBrowserFragment.class, new Bundle());
		browser.getView().performClick();
		// Item 0 turns the in-app browser on.
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(PreferencesHolder.useInAppBrowser);
		assertEquals("In-app browser", ((TextView) browser.getView()).getText().toString());

		CurrencyAmountInput input = new CurrencyAmountInput(main);
		input.currencies = new String[]{"EUR", "USD"};
		// Kind 1 stores the clicked entry of the currencies array, so item 1 gives "USD".
		shadowOf(new AlertDialog.Builder(main).setItems(input.currencies, new DialogClickListener(1, input)).show()).clickOnItem(1);
		assertEquals("USD", input.currency);

		FinishableActivity picker = Robolectric.setupActivity(FinishableActivity.class);
		picker.selected.add("a");
		// Kind 4 finishes the activity and returns its selected list as the result extra
		// "selected".
		new DialogClickListener(4, new TaskHolder(picker)).onClick(null, 0);
		assertTrue(picker.isFinishing());
		assertEquals(List.of("a"), shadowOf(picker).getResultIntent().getStringArrayListExtra("selected"));

		ConfirmDialogFragment confirm = new ConfirmDialogFragment();
		confirm.setArguments(new Bundle());
		// Serves as proof of confirmation: the currency is cleared only if onConfirm runs.
		confirm.onConfirm = () -> input.currency = null;
		confirm.show(main.getFragmentManager(), "confirm");
		shadowOf(Looper.getMainLooper()).idle();
		ok(dialog());
		assertEquals(null, input.currency);

		ProfileQrCodeFragment qr = new ProfileQrCodeFragment();
		qr.setArguments(new Bundle());
		qr.getArguments().putParcelable("targetAccount", Parcels.wrap(MastodonAPIRequest.gson.fromJson(bob, Account.class)));
		qr.show(main.getFragmentManager(), "qr");
		shadowOf(Looper.getMainLooper()).idle();
		// A refused storage permission offers the app's settings (kind 6).
		qr.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
		ok(dialog());
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:org.ralvatia.android", started());
		// Kind 14 opens the same settings page from an ActivityHolder.
		new DialogClickListener(14, new ActivityHolder(main)).onClick(null, 0);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:org.ralvatia.android", started());
	}

	// No screen of the app shows these menus, nor blocks through AccountAction kind 1: public calls.
	@Test
	public void menuKindsWithNoPlaceInTheApp() {
		Menu menu = new PopupMenu(main, null).getMenu();
		MenuItem item = menu.add(0, 0, 0, "");
		ArrayList<Object> got = new ArrayList<>();
		// Kind 0 runs a Runnable.
		new MenuItemClickListener(0, (Runnable) () -> got.add("run")).onMenuItemClick(item);
		OptionsMenuItemViewHolder row = new OptionsMenuItemViewHolder(new View(main));
		row.item = (ListItemWithOptionsMenu) got::add;
		// Kind 3 hands the item to the row's ListItemWithOptionsMenu, kind 4 to
		// onOptionsItemSelected, and kind 5 to the handler's action for item id 0.
		new MenuItemClickListener(3, row).onMenuItemClick(item);
		new MenuItemClickListener(4, new OptionsFragment() {
			@Override
			public boolean onOptionsItemSelected(MenuItem selected) {
				return got.add(selected);
			}
		}).onMenuItemClick(item);
		MenuHandler handler = new MenuHandler();
		handler.actions.put(0, () -> got.add("handled"));
		new MenuItemClickListener(5, handler).onMenuItemClick(item);
		// One entry per kind, in order.
		assertEquals(List.of("run", item, item, "handled"), got);

		CollectionMenuViewModel collection = new CollectionMenuViewModel();
		collection.item = new CollectionViewModel(new CollectionViewModel.Collection());
		collection.item.collection.id = "c1";
		collection.item.collection.accountId = bob.get("id").getAsString();
		collection.item.collection.url = server.domain + "/collections/c1";
		collection.itemView = new View(main);
		collection.accountID = session().getID();
		collection.account = MastodonAPIRequest.gson.fromJson(bob, Account.class);
		collection.relationship = new Relationship();
		collection.onOpenAccount = got::add;
		// Kind 2 picks by item id: 0 opens the collection's page, 1 shares it, 2 reports it and 3
		// opens its account.
		MenuItemClickListener collectionMenu = new MenuItemClickListener(2, collection);
		collectionMenu.onMenuItemClick(item);
		assertEquals(Intent.ACTION_VIEW + " " + collection.item.collection.url, started());
		collectionMenu.onMenuItemClick(menu.add(0, 1, 0, ""));
		assertEquals(Intent.ACTION_CHOOSER + " null", started());
		collectionMenu.onMenuItemClick(menu.add(0, 2, 0, ""));
		waitUntil(() -> top() instanceof ReportFragment && "c1".equals(top().getArguments().getString("collectionID")));
		collectionMenu.onMenuItemClick(menu.add(0, 3, 0, ""));
		// got already held four entries, so the account id is the fifth.
		assertEquals(collection.item.collection.accountId, got.get(4));

		// Kind 1 blocks the account, and both the done runnable and the relationship callback add
		// to got.
		new AccountAction(collection.account, got::add, collection.accountID, main, 1).performAction(() -> got.add("done"), null);
		// Seven entries are needed: the relationship comes last, and the server must hold the
		// block mark.
		waitUntil(() -> got.size() == 7 && ((Relationship) got.get(6)).blocking && state.marks.contains("block " + key));
	}

	// The rows of the top screen, a line each; a ticked one starts with "+".
	private String rows() {
		StringBuilder text = new StringBuilder();
		// Any other screen gives "", so a wait on rows keeps polling until the list shows.
		if (top() instanceof basefragments.RefreshableListFragment) {
			ViewGroup items = ((basefragments.RefreshableListFragment) top()).items;
			for (int i = 0; i < items.getChildCount(); i++) {
				TextView row = (TextView) items.getChildAt(i);
				text.append(row instanceof android.widget.CheckedTextView && ((android.widget.CheckedTextView) row).isChecked() ? "+" : "").append(row.getText()).append('\n');
			}
		}
		return text.toString();
	}

	@Test
	public void favoritesBookmarksHashtagsAndAddToList() throws Exception {
		standin.ListRoutes saved = standin.ListRoutes.of(server);
		String bobId = bob.get("id").getAsString();
		// Favourites and bookmarks are stored as the me id, ">", then the status id; followed tags
		// use the tag name instead.
		saved.favourites.add(me + ">" + server.postStatus(bobId, "liked").get("id").getAsString());
		saved.bookmarks.add(me + ">" + server.postStatus(bobId, "kept").get("id").getAsString());
		saved.tags.add(me + ">cats");
		String friends = saved.addList(me, "Friends").get("id").getAsString();
		String work = saved.addList(me, "Work").get("id").getAsString();
		// bob already belongs to Work, so that row starts ticked.
		saved.members.add(work + ">" + bobId);
		profile(server.accounts.get(me));
		menu(R.id.favorites);
		waitUntil(() -> rows().equals("bob@remote.example: liked\n"));
		menu(R.id.bookmarks);
		waitUntil(() -> rows().equals("bob@remote.example: kept\n"));
		menu(R.id.followed_hashtags);
		waitUntil(() -> rows().equals("#cats\n"));

		profile(bob);
		menu(R.id.add_to_list);
		waitUntil(() -> rows().equals("Friends\n+Work\n"));
		View friendsRow = ((basefragments.RefreshableListFragment) top()).items.getChildAt(0);
		// Each click toggles bob's membership in Friends; the second click removes it again.
		friendsRow.performClick();
		waitUntil(() -> rows().equals("+Friends\n+Work\n") && saved.members.contains(friends + ">" + bobId));
		friendsRow.performClick();
		waitUntil(() -> rows().equals("Friends\n+Work\n") && saved.members.equals(Set.of(work + ">" + bobId)));
	}
}
