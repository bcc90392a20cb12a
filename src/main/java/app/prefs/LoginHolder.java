/*
 * Gives the sign-in screen's dialog listeners access to the screen through an ActivityHolder.
 */
package app.prefs;

import android.app.Activity;

import app.permissions.ActivityHolder;

/**
 * The sign-in screen, for the listeners of its dialogs.
 */
public class LoginHolder {
	public final ActivityHolder host;

	public LoginHolder(Activity activity) {
		host = new ActivityHolder(activity);
	}
}
