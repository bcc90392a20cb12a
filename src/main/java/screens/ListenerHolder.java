/*
 * Sends a dialog request's answer back. On a kind 7 success, a CollectionItemScreen shows the
 * revoked text and the dialog closes. Any failure lets a RequestDialog be confirmed again and
 * reports the error.
 */
package screens;

import android.app.Fragment;

import app.ui.callbacks.TaskRunnable;

import collections.CollectionItemScreen;

import dialogs.RequestDialog;

import org.ralvatia.android.R;
import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;

/**
 * The answer of a request sent from a screen's dialog; kind picks the screen.
 */
public class ListenerHolder implements Callback<Object> {
	public final Object target;
	public final Object dialog;
	public final int kind;

	public ListenerHolder(Object target, Object dialog, int kind) {
		this.target = target;
		this.dialog = dialog;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		// Other kinds ignore success, so their dialog stays as it was.
		switch (kind) {
			case 7: {
				CollectionItemScreen screen = (CollectionItemScreen) target;
				screen.stateView.setText(R.string.revoked);
				// Closed on the next turn, after the click that sent the request has ended.
				screen.stateView.post(new TaskRunnable(9, dialog));
				break;
			}
		}
	}

	@Override
	public void onError(ApiException error) {
		// The dialog can be confirmed again.
		if (dialog instanceof RequestDialog) {
			((RequestDialog) dialog).setLoading(false);
		}
		// Whatever the kind, target must be a Fragment here or this cast throws.
		error.a(((Fragment) target).getActivity());
	}
}
