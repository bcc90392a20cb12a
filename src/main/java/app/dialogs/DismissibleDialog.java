/*
 * Asks before logging every account out. This object goes to the positive button's listener, and
 * the log-out answer later restarts the app from its context.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import app.listeners.DialogClickListener;

import org.ralvatia.android.R;

/**
 * Asks whether to log every account out.
 */
public class DismissibleDialog {
	/**
	 * Read after the last session is removed, to start the app anew.
	 */
	public final Context context;

	public DismissibleDialog(Context context) {
		this.context = context;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage(R.string.confirm_log_out_all)
				.setPositiveButton(R.string.log_out, new DialogClickListener(16, this)).setNegativeButton(android.R.string.cancel, null).show();
	}
}
