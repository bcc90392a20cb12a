/*
 * While loading, setLoading stops back or an outside touch from closing the dialog and disables
 * its confirming button.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog that sends a request when confirmed; it stays open while the request runs.
 */
public class RequestDialog extends AlertDialog {
	public RequestDialog(Context context) {
		super(context);
	}

	public void setLoading(boolean loading) {
		setCancelable(!loading);
		// The button exists only once the dialog is created, so before show only cancelability
		// changes.
		if (getButton(BUTTON_POSITIVE) != null) {
			getButton(BUTTON_POSITIVE).setEnabled(!loading);
		}
	}
}
