/*
 * Helpers the UI tests share for driving the app under Robolectric. waitUntil turns the main
 * looper under a ten-second real-time limit. signIn goes from MainActivity through OAuthActivity,
 * fetches the sign-in URL with a client that does not follow redirects, and hands the redirect
 * target back to the app as a new intent. find, top and screenText then read the view tree and the
 * fragment stack.
 */
package org.ralvatia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import app.ui.callbacks.TransitionHost;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ralvatia.android.api.session.AccountSessionManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.InstanceServer;

/**
 * Drives the app as a user would: the stand-in server, the sign-in, waiting and reading the screen.
 */
public class TestApp {
	/**
	 * Runs the main thread's tasks until the condition holds; network answers arrive on other
	 * threads meanwhile.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		// Real time, since answers come from other threads; ten seconds without the condition
		// raises an AssertionError.
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			// idle runs only the tasks already due; delayed tasks need the clock moved, as the
			// tests do with idleFor.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// A short sleep lets background threads post their results before the next pass.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Signs in from the start screen through the app's own sign-in; the test does the browser's
	 * part of the redirect. Returns the home screen the app opens then.
	 */
	public static MainActivity signIn(InstanceServer server) throws Exception {
		// The account count from before sign-in; the last wait compares against it so an account
		// saved earlier cannot end the wait.
		int before = AccountSessionManager.getInstance().getLoggedInAccounts().size();
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The new MainActivity asks for the sign-in activity; Robolectric records the intent,
		// which is used to build OAuthActivity.
		Intent signIn = shadowOf(start).getNextStartedActivity();
		ActivityController<OAuthActivity> oauth = Robolectric.buildActivity(OAuthActivity.class, signIn).setup();
		// The first EditText and the first Button in the window take the server domain and the
		// click.
		find(oauth.get().getWindow().getDecorView(), EditText.class).setText(server.domain);
		find(oauth.get().getWindow().getDecorView(), Button.class).performClick();
		Intent[] browser = new Intent[1];
		waitUntil(() -> (browser[0] = shadowOf(oauth.get()).getNextStartedActivity()) != null);
		// Redirects are not followed, so the Location header can be read and handed to
		// OAuthActivity as a VIEW intent.
		OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
		try (Response page = client.newCall(new Request.Builder().url(browser[0].getDataString()).build()).execute()) {
			oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.header("Location"))));
		}
		Intent[] home = new Intent[1];
		// Then waits for the home intent, for OAuthActivity to finish and for the new account to
		// be saved, in that order.
		waitUntil(() -> (home[0] = shadowOf(oauth.get()).getNextStartedActivity()) != null);
		waitUntil(() -> oauth.get().isFinishing());
		waitUntil(() -> AccountSessionManager.getInstance().getLoggedInAccounts().size() > before);
		return Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
	}

	/**
	 * The fragment on top of the host's stack.
	 */
	public static Fragment top(TransitionHost host) {
		// The last of host.views is the top; its id locates the fragment.
		return host.getFragmentManager().findFragmentById(host.views.get(host.views.size() - 1).getId());
	}

	public static <V extends View> V find(View view, Class<V> type) {
		// Depth-first, the view itself checked before its children; null when nothing matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The texts shown in the activity's window, one a line.
	 */
	public static String screenText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
