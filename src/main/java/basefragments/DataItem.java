/*
 * Pairs a Fragment class with its argument Bundle, the two values that TransitionHost.open takes
 * to build and show a screen; both are fixed at construction.
 */
package basefragments;

import android.app.Fragment;
import android.os.Bundle;

/**
 * A screen to open: its class and its arguments.
 */
public class DataItem {
	private final Class<? extends Fragment> fragmentClass;
	private final Bundle args;

	public DataItem(Class<? extends Fragment> fragmentClass, Bundle args) {
		this.fragmentClass = fragmentClass;
		this.args = args;
	}

	public Class<? extends Fragment> getData() {
		return fragmentClass;
	}

	public Bundle getOptions() {
		return args;
	}
}
