package screens;

import android.app.Fragment;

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
	}

	@Override
	public void onError(ApiException error) {
		error.a(((Fragment) target).getActivity());
	}
}
