/*
 * Shows the chosen value in one TextView. A tap formats every VALUES entry with
 * ServerLinks.formatOptionValue and offers them in a dialog, whose clicks go to
 * DialogClickListener kind 7 with this controller.
 */
package org.ralvatia.android.ui.viewcontrollers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.listeners.DialogClickListener;
import app.listeners.ServerLinks;

/**
 * A row showing a number of days; a tap offers VALUES in a dialog.
 */
public class OptionPickerController {
	public static final Integer[] VALUES = {0, 1, 7, 30};
	public Integer selectedValue = VALUES[0];
	public final TextView valueView;
	public final View view;

	public OptionPickerController(Context context) {
		valueView = new TextView(context);
		// view and valueView are one and the same TextView.
		view = valueView;
		valueView.setText(ServerLinks.formatOptionValue(context, selectedValue));
		view.setOnClickListener(v -> {
			// Labels are rebuilt on every tap in VALUES order, so dialog item i stands for
			// VALUES[i].
			String[] items = new String[VALUES.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = ServerLinks.formatOptionValue(context, VALUES[i]);
			}
			new AlertDialog.Builder(context).setItems(items, new DialogClickListener(7, this)).show();
		});
	}
}
