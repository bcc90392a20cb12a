package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog that proposes to go to another screen.
 */
public class PromptDialog extends AlertDialog {
	public PromptDialog(Context context) {
		super(context);
	}
}
