/*
 * Shows the instance's about page in a WebView. The session's domain is looked up, its instance
 * info is loaded, and the info goes to ActionRunnable 20 on a new thread; errors go to the
 * activity.
 */
package settings;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

import app.ui.callbacks.ActionRunnable;
import app.ui.callbacks.TaskRunnable;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.requests.instance.InstanceInfoHolder;
import org.ralvatia.android.api.session.AccountSessionManager;

import screens.ServerAboutHolder;
import screens.WebViewHost;

/**
 * The instance's "about" page, of the session in the "account" argument: its text in the app's
 * colours (ActionRunnable 20 fills the page off the main thread, 21 shows it).
 */
public class ServerInfoFragment extends Fragment {
	public WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before the WebView because the subclass's key handling refers to it; its webView
		// is filled in right after.
		WebViewHost page = new WebViewHost();
		webView = new WebView(getActivity()) {
			// Back steps back through the links followed in the page before it closes the screen.
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Other keys, and back with no page history, get the default handling.
				if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !canGoBack()) {
					return super.dispatchKeyEvent(event);
				}
				// Both halves of the back press are consumed, but only the release posts
				// TaskRunnable 16, so one press steps back once.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					post(new TaskRunnable(16, page));
				}
				return true;
			}
		};
		page.webView = webView;
		ServerAboutHolder about = new ServerAboutHolder();
		about.fragment = this;
		String domain = AccountSessionManager.get(getArguments().getString("account")).domain;
		AccountSessionManager.getInstance().loadInstanceInfo(domain, new Callback<InstanceInfoHolder>() {
			@Override
			public void onSuccess(InstanceInfoHolder info) {
				new Thread(new ActionRunnable(about, info, 20)).start();
			}

			@Override
			public void onError(ApiException error) {
				error.a(getActivity());
			}
		});
		return webView;
	}

	/**
	 * The theme's colour of this attribute as CSS, with this alpha.
	 */
	public static String getColorString(ServerInfoFragment fragment, int attr, float alpha) {
		TypedValue value = new TypedValue();
		fragment.getActivity().getTheme().resolveAttribute(attr, value, true);
		// attr must resolve to a colour; that colour's own alpha is dropped for the one given.
		// Example: 0xFF336699 with 0.5 gives rgba(51,102,153,0.50).
		int color = value.data;
		// Locale.US keeps the decimal point a dot whatever the device language.
		return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(color), Color.green(color), Color.blue(color), alpha);
	}
}
