/*
 * Sends a first launch to sign-in when no account is stored; otherwise it opens ComposeFragment
 * for the first stored account, passing that account's id as the account argument.
 */
package org.ralvatia.android;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import app.navigation.FragmentLauncher;
import app.ui.callbacks.TransitionHost;

import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;

import screens.ComposeFragment;

/**
 * The start: the home screen of the first signed-in account, or the sign-in when there is none.
 */
public class MainActivity extends TransitionHost {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start makes the choice; when there is saved state, nothing more is opened
		// here.
		if (savedInstanceState != null) {
			return;
		}
		List<AccountSession> sessions = AccountSessionManager.getInstance().getLoggedInAccounts();
		if (sessions.isEmpty()) {
			startActivity(new Intent(this, OAuthActivity.class));
			// Finished so that Back from sign-in does not return to this empty start.
			finish();
			return;
		}
		Bundle args = new Bundle();
		args.putString("account", sessions.get(0).getID());
		FragmentLauncher.open(this, ComposeFragment.class, args);
	}
}
