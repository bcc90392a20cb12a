/*
 * Builds a dark bar with a white message and, given a label, a button that hides the bar and then
 * runs the action. show lays the bar over the activity's content, and hide and dismiss take it
 * off. A bar can be shown again only once it is hidden, since a view may have just one parent.
 */
package org.ralvatia.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callbacks.TaskRunnable;

import popups.ShadowDialogHolder;

/**
 * A short notice at the bottom of a screen, with an optional action. It goes by itself after a
 * few seconds (TaskRunnable 8), unless it tells of work in progress: then it stays until dismissed.
 */
public class ProgressDialogHelper implements ShadowDialogHolder {
	private final Activity activity;
	private final LinearLayout bar;
	private final boolean untilDismissed;

	public ProgressDialogHelper(Activity activity, String message, String actionLabel, Runnable action, boolean untilDismissed) {
		this.activity = activity;
		this.untilDismissed = untilDismissed;
		bar = new LinearLayout(activity);
		bar.setBackgroundColor(0xFF323232);
		TextView text = new TextView(activity);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		// Width 0 with weight 1: the message takes the room the button leaves, which keeps the
		// button at the right end.
		bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (actionLabel != null) {
			Button button = new Button(activity);
			button.setText(actionLabel);
			button.setOnClickListener(view -> {
				hide();
				action.run();
			});
			bar.addView(button);
		}
	}

	public void show() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		if (!untilDismissed) {
			// 4000 ms later, on the bar's own message queue.
			bar.postDelayed(new TaskRunnable(8, this), 4000);
		}
	}

	public void dismiss() {
		hide();
	}

	@Override
	public void hide() {
		// When the bar is not shown or already removed, nothing happens, so a second hide does
		// nothing.
		if (bar.getParent() != null) {
			((ViewGroup) bar.getParent()).removeView(bar);
		}
	}
}
