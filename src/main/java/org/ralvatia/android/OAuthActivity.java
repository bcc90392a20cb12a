/*
 * Chains its steps through success callbacks on the main thread: instance info, then /apps, then
 * the browser; later the redirect's code, then /oauth/token, then verify_credentials, ending in a
 * stored session and a restart. Pending state lives in preferences rather than fields, so it
 * outlasts a recreated activity. Any failing step ends in the same error dialog.
 */
package org.ralvatia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Map;

import app.listeners.DialogClickListener;
import app.listeners.ServerLinks;
import app.prefs.LoginHolder;
import app.ui.callbacks.TaskRunnable;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.api.requests.instance.InstanceInfoHolder;
import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Application;
import org.ralvatia.android.model.Token;

import screens.FinishableActivity;

/**
 * Signs in: registers the app on the instance, sends the browser to its authorize page, and takes
 * the code from the redirect back to this activity to get the token and the own account.
 */
public class OAuthActivity extends Activity {
	/**
	 * Sent unchanged with /apps, the authorize page and the token request, since OAuth requires
	 * the token request's redirect_uri to match the one that was authorized.
	 */
	public static final String REDIRECT_URI = "ralvatia-android-auth://callback";
	/**
	 * Space-separated OAuth scopes; the same three are registered, authorized and asked for with
	 * the token.
	 */
	private static final String SCOPES = "read write follow";

	public EditText domainField;
	private SharedPreferences pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The domain and app wait here while the browser is away, even if this activity is recreated.
		pending = getSharedPreferences("oauth", MODE_PRIVATE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		domainField = new EditText(this);
		domainField.setHint(R.string.instance_domain);
		Button logIn = new Button(this);
		logIn.setText(R.string.log_in);
		logIn.setOnClickListener(v -> startSignIn(domainField.getText().toString().trim()));
		layout.addView(domainField);
		layout.addView(logIn);
		setContentView(layout);
		// A launch from the redirect carries the code in its data; an ordinary launch has none and
		// returns at once.
		handleRedirect(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The redirect can also reach an activity that is already running, which gets it here
		// instead of in onCreate.
		handleRedirect(intent);
	}

	private void startSignIn(String domain) {
		// Instance info is fetched first, so a domain that is not an instance fails before any app
		// is registered.
		AccountSessionManager.getInstance().loadInstanceInfo(domain, new ErrorDialogCallback<InstanceInfoHolder>() {
			@Override
			public void onSuccess(InstanceInfoHolder info) {
				TaskRequest<Application> register = new TaskRequest<>(MastodonAPIRequest.HttpMethod.POST, "/apps", Application.class);
				register.requestBody = Map.of("client_name", getString(R.string.app_name), "redirect_uris", REDIRECT_URI, "scopes", SCOPES);
				register.callback = new ErrorDialogCallback<Application>() {
					@Override
					public void onSuccess(Application app) {
						// Stored before the browser opens, as the redirect may come to a new
						// instance of this activity.
						pending.edit().putString("domain", domain).putString("app", MastodonAPIRequest.gson.toJson(app)).apply();
						// The same scheme rule as MastodonAPIRequest.exec: a bare domain gets
						// https.
						String base = domain.contains("://") ? domain : "https://" + domain;
						Uri authorize = Uri.parse(base + "/oauth/authorize").buildUpon()
								.appendQueryParameter("client_id", app.clientId)
								.appendQueryParameter("response_type", "code")
								.appendQueryParameter("redirect_uri", REDIRECT_URI)
								.appendQueryParameter("scope", SCOPES)
								.build();
						startActivity(new Intent(Intent.ACTION_VIEW, authorize));
					}
				};
				register.exec(domain, null);
			}
		});
	}

	private void handleRedirect(Intent intent) {
		Uri data = intent.getData();
		// Map.of below rejects null values, so a redirect without a code has to stop here.
		if (data == null || data.getQueryParameter("code") == null) {
			return;
		}
		String domain = pending.getString("domain", null);
		// The app saved in startSignIn supplies the client id and secret that the token request
		// needs.
		Application app = MastodonAPIRequest.gson.fromJson(pending.getString("app", null), Application.class);
		TaskRequest<Token> tokenRequest = new TaskRequest<>(MastodonAPIRequest.HttpMethod.POST, "/oauth/token", Token.class);
		tokenRequest.requestBody = Map.of("grant_type", "authorization_code", "code", data.getQueryParameter("code"),
				"client_id", app.clientId, "client_secret", app.clientSecret, "redirect_uri", REDIRECT_URI, "scope", SCOPES);
		tokenRequest.callback = new ErrorDialogCallback<Token>() {
			@Override
			public void onSuccess(Token token) {
				TaskRequest<Account> verify = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, "/accounts/verify_credentials", Account.class);
				verify.callback = new ErrorDialogCallback<Account>() {
					@Override
					public void onSuccess(Account self) {
						// Cleared only after the account is verified, so a failure before this
						// leaves the pending app in place.
						pending.edit().clear().apply();
						AccountSessionManager.getInstance().addAccount(new AccountSession(domain, token, app, self));
						ServerLinks.restart(OAuthActivity.this);
						// Closed on the next turn, once the home screen is on its way.
						getWindow().getDecorView().post(new TaskRunnable(15, new FinishableActivity(OAuthActivity.this)));
					}
				};
				// The new token is passed directly, as no session exists for it until the account
				// is verified.
				verify.exec(domain, token.accessToken);
			}
		};
		tokenRequest.exec(domain, null);
	}

	/**
	 * A failed step ends the sign-in with a dialog that closes this activity.
	 */
	private abstract class ErrorDialogCallback<T> implements Callback<T> {
		@Override
		public void onError(ApiException error) {
			new AlertDialog.Builder(OAuthActivity.this)
					.setMessage(error.messageResId > 0 ? getString(error.messageResId, error.message) : error.message)
					.setPositiveButton(android.R.string.ok, new DialogClickListener(15, new LoginHolder(OAuthActivity.this)))
					.show();
		}
	}
}
