/*
 * An AlertDialog whose positive button, labelled R.string.go, runs ActionRunnable kind 24 with
 * this dialog and the activity.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import app.ui.callbacks.ActionRunnable;

import org.ralvatia.android.R;

/**
 * A dialog that proposes to go to another screen; its button goes there, then closes the dialog
 * (ActionRunnable's default kind: any past 23).
 */
public class PromptDialog extends AlertDialog {
	public PromptDialog(Activity activity) {
		super(activity);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.go), (dialog, which) -> new ActionRunnable(this, activity, 24).run());
	}
}
