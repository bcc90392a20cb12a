/*
 * Keeps one activity, set once, for code that needs it later.
 */
package app.permissions;

import android.app.Activity;

public class ActivityHolder {
	public final Activity activity;

	public ActivityHolder(Activity activity) {
		this.activity = activity;
	}
}
