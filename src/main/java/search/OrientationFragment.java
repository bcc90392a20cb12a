/*
 * Locks the orientation in onCreate, when getActivity is already set, and hands the unlock to
 * TaskRunnable 21.
 */
package search;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.ui.callbacks.TaskRunnable;

/**
 * A screen that locks the orientation while it shows; it unlocks it as it goes (TaskRunnable 21).
 */
public class OrientationFragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}

	@Override
	public void onDestroy() {
		// Run directly rather than posted, so the unlock happens within onDestroy, before the
		// superclass's part.
		new TaskRunnable(21, this).run();
		super.onDestroy();
	}
}
