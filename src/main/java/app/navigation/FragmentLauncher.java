/*
 * Opens a fragment class with its arguments in a TransitionHost activity.
 */
package app.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import app.ui.callbacks.ActionRunnable;
import app.ui.callbacks.TransitionHost;

import basefragments.DataItem;

public class FragmentLauncher {
	/**
	 * Shows a new fragment of this class, with these arguments, on top of the activity's stack.
	 */
	public static void open(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args) {
		// The activity must be a TransitionHost, or this cast throws.
		TransitionHost host = (TransitionHost) activity;
		DataItem item = new DataItem(fragmentClass, args);
		// With no screen shown yet, the item is handled at once.
		if (host.views.isEmpty()) {
			host.handleItem(item);
			return;
		}
		// The top screen's container hands the item over after the input or drawing it is busy with.
		View top = host.views.get(host.views.size() - 1);
		top.post(new ActionRunnable(top, item, 1));
	}
}
