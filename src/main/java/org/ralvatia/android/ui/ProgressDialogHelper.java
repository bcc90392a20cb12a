package org.ralvatia.android.ui;

import android.app.Activity;

/**
 * A short notice at the bottom of a screen, with an optional action.
 */
public class ProgressDialogHelper {
	public ProgressDialogHelper(Activity activity, String message, String actionLabel, Runnable action, boolean longDuration) {
	}

	public void show() {
	}

	public void dismiss() {
	}
}
