/*
 * Holds one activity reference, set at construction and open to replacement afterwards.
 */
package screens;

import android.app.Activity;

/**
 * An activity to close once its flow is done (TaskRunnable 15).
 */
public class FinishableActivity {
	public Activity activity;

	public FinishableActivity(Activity activity) {
		this.activity = activity;
	}
}
