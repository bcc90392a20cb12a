/*
 * Routes a finished request to the screen that sent it: kind 1 stores the returned account as a
 * ProfileEditFragment's target, kind 10 hands a ThreadFragment the returned accounts, and errors
 * go to the owner's activity.
 */
package screens;

import android.app.Fragment;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;

/**
 * The answer of a screen's request, handed to that screen; kind picks the screen.
 */
public class AsyncTaskHolder implements Callback<Object> {
	public final int kind;
	public final Object owner;

	public AsyncTaskHolder(int kind, Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object result) {
		// Any other kind drops the result.
		switch (kind) {
			case 1:
				// the profile as the server has it now
				((app.fragments.ProfileEditFragment) owner).target = (org.ralvatia.android.model.Account) result;
				break;
			case 10:
				((pages.ThreadFragment) owner).showAccounts((java.util.List<org.ralvatia.android.model.Account>) result);
				break;
		}
	}

	@Override
	public void onError(ApiException error) {
		// Whatever the kind, owner must be a Fragment here or this cast throws.
		error.a(((Fragment) owner).getActivity());
	}
}
