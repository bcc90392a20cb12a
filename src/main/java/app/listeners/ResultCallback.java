/*
 * Dispatches a request's answer on kind, and the four slots mean different things for each kind.
 * Kind 8 shares a list of sessions across several answers. Each answer removes its own session
 * from the list, and the last one restarts the app.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.dialogs.DismissibleDialog;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.session.AccountSession;
import org.ralvatia.android.api.session.AccountSessionManager;

/**
 * The answer of a request sent from a dialog, by kind: 1 and 2 (consumer, button, dialog, context)
 * close the dialog and hand the result on; 3 (action, onSuccess, activity, onError) runs the
 * action; 8 (dialog, session, sessions left, progress) logs a session out.
 */
public final class ResultCallback implements Callback {
	private final Object first;
	private final Object second;
	private final Object third;
	private final Object fourth;
	/**
	 * Any kind other than 3 or 8 takes the dialog branch, not only 1 and 2.
	 */
	private final int kind;

	public ResultCallback(Object first, Object second, Object third, Object fourth, int kind) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		// Kind 3 runs second and then first. With the domain-block call in ServerLinks, second is
		// a no-op and first is onDone.
		if (kind == 3) {
			((Runnable) second).run();
			((Runnable) first).run();
		} else if (kind == 8) {
			loggedOut();
		} else {
			((AlertDialog) third).dismiss();
			((Consumer) first).accept(result);
		}
	}

	@Override
	public void onError(ApiException error) {
		// Kind 3 hands the error to the context in third, then runs the failure step in fourth.
		if (kind == 3) {
			error.a((Context) third);
			((Runnable) fourth).run();
		} else if (kind == 8) {
			// The session ends on this device even when the server can't be told.
			loggedOut();
		} else {
			// The dialog stays open with its button unlocked, and fourth is taken as the Context
			// for the error.
			ServerLinks.setButtonProgress((Button) second, false);
			error.a((Context) fourth);
		}
	}

	/**
	 * Each answer removes one session, both from the manager and from the shared list. For
	 * example, with three sessions logging out, the progress closes and the app restarts only on
	 * the third answer, whether it succeeded or failed.
	 */
	private void loggedOut() {
		AccountSession session = (AccountSession) second;
		ArrayList<?> left = (ArrayList<?>) third;
		AccountSessionManager.getInstance().removeAccount(session.getID());
		left.remove(session);
		if (left.isEmpty()) {
			((ProgressDialog) fourth).dismiss();
			ServerLinks.restart(((DismissibleDialog) first).context);
		}
	}
}
