package org.ralvatia.android.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.ralvatia.android.TestApp.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import app.dialogs.DismissibleDialog;
import app.fragments.ConfirmCallback;
import app.listeners.DialogClickListener;
import app.fragments.FinishableActivity;
import app.fragments.ProfileEditFragment;
import app.navigation.FragmentLauncher;
import app.permissions.ActivityHolder;
import app.settings.ConfirmDialogFragment;
import app.settings.LinkBrowserFragment;
import app.settings.ProfileFragment;
import app.tasks.TaskHolder;
import app.pickers.DatePickerFragment;
import app.prefs.PreferencesHolder;
import app.settings.AccountSettingsFragment;
import app.settings.FilterFragment;
import app.settings.PushPolicyFragment;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.ralvatia.android.MainActivity;
import org.ralvatia.android.OAuthActivity;
import org.ralvatia.android.TestApp;
import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Application;
import org.ralvatia.android.model.Filter;
import org.ralvatia.android.fragments.profile.ProfileQrCodeFragment;
import org.ralvatia.android.model.PushSubscription;
import org.ralvatia.android.ui.views.CurrencyAmountInput;
import org.ralvatia.android.ui.viewcontrollers.OptionPickerController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AccountRoutes;
import standin.InstanceServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private InstanceServer server;
	private MainActivity main;

	@Before
	public void startServer() throws Exception {
		server = new InstanceServer("Stand-in", "");
		server.addAccount("me");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private <F extends Fragment> F open(Class<F> type, Bundle args) throws Exception {
		if (main == null) {
			main = TestApp.signIn(server);
		}
		args.putString("account", session().getID());
		FragmentLauncher.open(main, type, args);
		waitUntil(() -> main.getFragmentManager().findFragmentById(main.views.get(main.views.size() - 1).getId()) != null);
		return type.cast(main.getFragmentManager().findFragmentById(main.views.get(main.views.size() - 1).getId()));
	}

	private static AccountSession session() {
		return AccountSessionManager.getInstance().getLoggedInAccounts().get(0);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deletingAFilterLeavesItsScreen() throws Exception {
		Filter filter = new Filter();
		filter.id = "5";
		filter.phrase = "spoilers";
		AccountRoutes.of(server).filters.put("5", new JsonObject());
		Bundle args = new Bundle();
		args.putParcelable("filter", Parcels.wrap(filter));
		open(FilterFragment.class, args).getView().performClick();
		ok(dialog());
		waitUntil(() -> main.views.size() == 1);
		assertTrue(AccountRoutes.of(server).filters.isEmpty());
	}

	@Test
	public void logOutRevokesTheTokenAndStartsAnew() throws Exception {
		open(AccountSettingsFragment.class, new Bundle()).getView().performClick();
		String token = session().token.accessToken;
		ok(dialog());
		waitUntil(() -> AccountSessionManager.getInstance().getLoggedInAccounts().isEmpty());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(401, new OkHttpClient().newCall(new Request.Builder().url(server.domain + "/api/v1/accounts/verify_credentials")
				.header("Authorization", "Bearer " + token).build()).execute().code());
	}

	// The server doesn't know the second session's app, so it refuses to revoke; that session ends all the same.
	@Test
	public void logEveryoneOut() throws Exception {
		main = TestApp.signIn(server);
		Account other = new Account();
		other.id = "99";
		Application app = new Application();
		app.clientId = app.clientSecret = "unknown";
		AccountSessionManager.getInstance().addAccount(new AccountSession(server.domain, session().token, app, other));
		new DismissibleDialog(main).show();
		ok(dialog());
		waitUntil(() -> AccountSessionManager.getInstance().getLoggedInAccounts().isEmpty());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickersShowTheChosenValue() throws Exception {
		DatePickerFragment date = open(DatePickerFragment.class, new Bundle());
		date.dateField.performClick();
		((DatePicker) dialog().findViewById(org.ralvatia.android.R.id.picker)).updateDate(2024, 0, 15);
		ok(dialog());
		assertEquals(LocalDate.of(2024, 1, 15), date.selectedDate);
		assertEquals("January 15, 2024", date.dateField.getText().toString());

		OptionPickerController option = new OptionPickerController(main);
		option.view.performClick();
		shadowOf(dialog()).clickOnItem(2);
		assertEquals(7, (int) option.selectedValue);
		assertEquals("7 days", option.valueView.getText().toString());

		PushPolicyFragment push = open(PushPolicyFragment.class, new Bundle());
		push.getView().performClick();
		shadowOf(dialog()).clickOnItem(0);
		assertFalse(push.changed);
		push.getView().performClick();
		shadowOf(dialog()).clickOnItem(1);
		assertTrue(push.changed);
		assertEquals(PushSubscription.Policy.FOLLOWED, push.getSubscription().policy);
		assertEquals("People you follow", ((TextView) push.getView()).getText().toString());
	}

	@Test
	public void quoteWarningRemembersOnlyATickedCheckbox() {
		int[] ran = new int[1];
		ConfirmCallback callback = () -> ran[0]++;
		Activity activity = Robolectric.setupActivity(Activity.class);
		for (boolean ticked : new boolean[]{false, true}) {
			CheckBox checkBox = new CheckBox(activity);
			checkBox.setId(org.ralvatia.android.R.id.checkbox);
			checkBox.setChecked(ticked);
			AlertDialog warning = new AlertDialog.Builder(activity).setView(checkBox).setPositiveButton(android.R.string.ok, new DialogClickListener(2, callback)).show();
			assertFalse(PreferencesHolder.getPreferences().getBoolean("alertSeen_quoteFollowersOnly", false));
			ok(warning);
		}
		assertEquals(2, ran[0]);
		assertTrue(PreferencesHolder.getPreferences().getBoolean("alertSeen_quoteFollowersOnly", false));
	}

	@Test
	public void signInErrorDialogClosesTheSignIn() {
		OAuthActivity oauth = Robolectric.setupActivity(OAuthActivity.class);
		TestApp.find(oauth.getWindow().getDecorView(), EditText.class).setText("http://127.0.0.1:1");
		TestApp.find(oauth.getWindow().getDecorView(), Button.class).performClick();
		waitUntil(() -> dialog() != null);
		ok(dialog());
		assertTrue(oauth.isFinishing());
	}

	// Nothing in the app shows these dialogs yet: each works when called with real arguments.
	@Test
	public void dialogKindsWithNoPlaceInTheApp() throws Exception {
		main = TestApp.signIn(server);
		Bundle args = new Bundle();
		args.putParcelable("targetAccount", Parcels.wrap(session().self));
		ProfileEditFragment edit = open(ProfileEditFragment.class, args);
		server.accounts.get(edit.target.id).addProperty("display_name", "Renamed");
		new DialogClickListener(3, edit).onClick(null, 0);
		waitUntil(() -> "Renamed".equals(edit.target.displayName));

		ProfileFragment profile = open(ProfileFragment.class, new Bundle());
		new DialogClickListener(11, profile).onClick(null, 0);
		waitUntil(() -> main.views.size() == 4);
		assertEquals(edit.target.id, main.getFragmentManager().findFragmentById(main.views.get(3).getId()).getArguments().getString("profileAccountID"));

		LinkBrowserFragment browser = open(LinkBrowserFragment.class, new Bundle());
		browser.getView().performClick();
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(PreferencesHolder.useInAppBrowser);
		assertEquals("In-app browser", ((TextView) browser.getView()).getText().toString());

		CurrencyAmountInput input = new CurrencyAmountInput(main);
		input.currencies = new String[]{"EUR", "USD"};
		shadowOf(new AlertDialog.Builder(main).setItems(input.currencies, new DialogClickListener(1, input)).show()).clickOnItem(1);
		assertEquals("USD", input.currency);

		FinishableActivity picker = Robolectric.setupActivity(FinishableActivity.class);
		picker.selected.add("a");
		new DialogClickListener(4, new TaskHolder(picker)).onClick(null, 0);
		assertTrue(picker.isFinishing());
		assertEquals(List.of("a"), shadowOf(picker).getResultIntent().getStringArrayListExtra("selected"));

		ConfirmDialogFragment confirm = new ConfirmDialogFragment();
		confirm.setArguments(new Bundle());
		int[] ran = new int[1];
		confirm.onConfirm = () -> ran[0]++;
		confirm.show(main.getFragmentManager(), "confirm");
		shadowOf(Looper.getMainLooper()).idle();
		ok(dialog());
		assertEquals(1, ran[0]);

		ProfileQrCodeFragment qr = new ProfileQrCodeFragment();
		qr.show(main.getFragmentManager(), "qr");
		shadowOf(Looper.getMainLooper()).idle();
		for (DialogClickListener settings : new DialogClickListener[]{new DialogClickListener(6, qr), new DialogClickListener(14, new ActivityHolder(main))}) {
			settings.onClick(null, 0);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS " + "package:org.ralvatia.android", intent.getAction() + " " + intent.getDataString());
		}
	}
}
