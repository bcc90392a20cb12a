/*
 * Handles the answer to a request in one of two ways, picked by the constructor. A null
 * actionButton marks the follow form, which takes two consumers. Otherwise it is the dialog form,
 * which takes the dialog, its two buttons and an action. The Object fields hold different types in
 * each form and are cast on use.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import java.util.function.Consumer;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.model.Account;

/**
 * The answer of a follow change (progress goes off, the relationship to onDone), or of kind 3, a
 * report sent from its dialog (the dialog closes and the action runs; an error unlocks it).
 */
public final class RelationshipCallback implements Callback {
	/**
	 * A Consumer of the result in the follow form; a Runnable in the dialog form.
	 */
	private final Object onDone;
	/**
	 * A Consumer of the busy flag in the follow form; the Dialog in the dialog form.
	 */
	private final Object progress;
	/**
	 * Used only as the Context the error is handed to.
	 */
	private final Object activity;
	private final Button actionButton;
	private final Button otherButton;

	public RelationshipCallback(Consumer onDone, Consumer progress, String accountID, Account account, Activity activity) {
		this.onDone = onDone;
		this.progress = progress;
		this.activity = activity;
		// Both buttons are null here, and onSuccess and onError test that to pick the follow form.
		actionButton = otherButton = null;
	}

	public RelationshipCallback(app.options.ReportDialogState state, Runnable action, Dialog dialog, Button actionButton, Button otherButton, int kind) {
		this.onDone = action;
		this.progress = dialog;
		// In the dialog form, errors are reported to the dialog's context.
		this.activity = dialog.getContext();
		this.actionButton = actionButton;
		this.otherButton = otherButton;
	}

	@Override
	public void onSuccess(Object result) {
		// Follow form: progress is turned off before the result goes on. Dialog form: the dialog
		// closes, then the action runs.
		if (actionButton == null) {
			((Consumer) progress).accept(false);
			((Consumer) onDone).accept(result);
		} else {
			((Dialog) progress).dismiss();
			((Runnable) onDone).run();
		}
	}

	@Override
	public void onError(ApiException error) {
		// In the dialog form, the dialog can be cancelled again, the action button is unlocked and
		// the other button is enabled again, so the user can retry or back out.
		if (actionButton == null) {
			((Consumer) progress).accept(false);
		} else {
			((Dialog) progress).setCancelable(true);
			ServerLinks.setButtonProgress(actionButton, false);
			otherButton.setEnabled(true);
		}
		// In both forms the error is handed over last, after the controls are unlocked.
		error.a((android.content.Context) activity);
	}
}
