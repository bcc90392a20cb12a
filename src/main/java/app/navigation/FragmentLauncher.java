package app.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import app.ui.callbacks.TransitionHost;

public class FragmentLauncher {
	/**
	 * Shows a new fragment of this class, with these arguments, on top of the activity's stack.
	 */
	public static void open(Activity activity, Class<? extends Fragment> fragmentClass, Bundle args) {
		Fragment fragment;
		try {
			fragment = fragmentClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		fragment.setArguments(args);
		((TransitionHost) activity).showFragment(fragment);
	}
}
