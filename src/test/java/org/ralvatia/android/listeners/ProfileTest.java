package org.ralvatia.android.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.ralvatia.android.TestApp.waitUntil;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;

import accountpages.AccountFragment;

import app.navigation.FragmentLauncher;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.ralvatia.android.MainActivity;
import org.ralvatia.android.TestApp;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Account;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AccountRoutes;
import standin.InstanceServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private InstanceServer server;
	private AccountRoutes state;
	private MainActivity main;
	private String me;

	@Before
	public void signIn() throws Exception {
		server = new InstanceServer("Stand-in", "");
		state = AccountRoutes.of(server);
		me = server.addAccount("me").get("id").getAsString();
		main = TestApp.signIn(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private AccountFragment open(JsonObject account) {
		Bundle args = new Bundle();
		args.putString("account", AccountSessionManager.getInstance().getLoggedInAccounts().get(0).getID());
		args.putParcelable("targetAccount", Parcels.wrap(MastodonAPIRequest.gson.fromJson(account, Account.class)));
		FragmentLauncher.open(main, AccountFragment.class, args);
		waitUntil(() -> main.getFragmentManager().findFragmentById(main.views.get(main.views.size() - 1).getId()) != null);
		AccountFragment profile = (AccountFragment) main.getFragmentManager().findFragmentById(main.views.get(main.views.size() - 1).getId());
		waitUntil(() -> !profile.menu.relationships.isEmpty());
		return profile;
	}

	private static Button button(AccountFragment profile, int index) {
		return (Button) ((android.view.ViewGroup) profile.getView()).getChildAt(index);
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void followUnfollowAndWithdrawARequest() throws Exception {
		JsonObject bob = server.addAccount("bob");
		Button follow = button(open(bob), 1);
		follow.performClick();
		waitUntil(() -> follow.getText().toString().equals("Unfollow"));
		assertTrue(server.follows.contains(me + ">" + bob.get("id").getAsString()));

		follow.performClick();
		confirm();
		waitUntil(() -> follow.getText().toString().equals("Follow"));
		assertTrue(server.follows.isEmpty());

		JsonObject carol = server.addAccount("carol");
		carol.addProperty("locked", true);
		Button request = button(open(carol), 1);
		request.performClick();
		waitUntil(() -> request.getText().toString().equals("Cancel the follow request"));
		assertTrue(state.marks.contains("request " + me + ">" + carol.get("id").getAsString()));
		request.performClick();
		waitUntil(() -> request.getText().toString().equals("Follow"));
		assertTrue(state.marks.isEmpty() && server.follows.isEmpty());
	}
}
