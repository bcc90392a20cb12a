/*
 * Holds one signed-in account with the instance, registered app and token needed to call the API
 * for it, and ends that session when asked.
 */
package org.ralvatia.android.api.session;

import android.app.Activity;

import app.oauth.AppRequest;

import org.ralvatia.android.R;
import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Application;
import org.ralvatia.android.model.Token;

/**
 * A signed-in account: the instance it lives on, the app registered there and its token.
 */
public class AccountSession {
	public String domain;
	public Token token;
	public Application app;
	public Account self;

	public AccountSession(String domain, Token token, Application app, Account self) {
		this.domain = domain;
		this.token = token;
		this.app = app;
		this.self = self;
	}

	/**
	 * Unique across instances: the domain, then the account's id on it.
	 */
	public String getID() {
		// For the domain a.b and account id 42 this gives a.b_42; the value keys the manager's map
		// and the database rows.
		return domain + "_" + self.id;
	}

	/**
	 * Revokes the token, forgets the session, then runs done.
	 */
	public void logOut(Activity activity, Runnable done) {
		// Revoking needs the app's client id and secret as well as the token itself.
		AppRequest request = new AppRequest(app.clientId, app.clientSecret, token.accessToken);
		request.callback = new Callback<Object>() {
			@Override
			public void onSuccess(Object result) {
				onError(null);
			}

			// The session ends on this device even when the server can't be told.
			@Override
			public void onError(ApiException error) {
				AccountSessionManager.getInstance().removeAccount(getID());
				done.run();
			}
		};
		request.showProgress(R.string.loading, activity, false);
		// Looked up by id, so it must run while the session is still registered; the session is
		// removed only in the callback.
		request.execute(getID());
	}
}
