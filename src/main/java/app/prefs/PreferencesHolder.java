/*
 * Keeps the in-app browser switch and opens the app's shared preferences.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.ralvatia.android.BackendApp;

public class PreferencesHolder {
	/**
	 * Whether links should open inside the app.
	 */
	public static boolean useInAppBrowser;

	public static SharedPreferences getPreferences() {
		// Every call opens the same private file, "prefs". BackendApp.context must be set before
		// this is called.
		return BackendApp.context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}
}
