/*
 * Shows an OK/Cancel alert with the "message" argument and sends both buttons through one
 * DialogClickListener of kind 12 built with this fragment.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.listeners.DialogClickListener;

/**
 * Asks to confirm the "message" argument; OK runs onConfirm.
 */
public class ConfirmDialogFragment extends DialogFragment {
	public Runnable onConfirm;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DialogClickListener listener = new DialogClickListener(12, this);
		return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("message"))
				.setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
	}

	/**
	 * Both buttons can end here, so it filters on which: only BUTTON_POSITIVE runs onConfirm, and
	 * onConfirm must be set by then.
	 */
	public static void onConfirmDialogClick(ConfirmDialogFragment fragment, DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			fragment.onConfirm.run();
		}
	}
}
