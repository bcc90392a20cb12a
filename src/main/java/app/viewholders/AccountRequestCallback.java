/*
 * Feeds a request's Relationship into the view model through updateRelationship; an error goes
 * with the fragment's activity to ApiException.a.
 */
package app.viewholders;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.model.Relationship;

/**
 * The answer of an account menu's request (kinds 0 and 1): the new relationship.
 */
public class AccountRequestCallback implements Callback<Relationship> {
	private final AccountMenuViewModel viewModel;

	public AccountRequestCallback(AccountMenuViewModel viewModel, int kind) {
		this.viewModel = viewModel;
	}

	@Override
	public void onSuccess(Relationship result) {
		viewModel.updateRelationship(result);
	}

	@Override
	public void onError(ApiException error) {
		// viewModel.fragment must be set before the answer arrives.
		error.a(viewModel.fragment.getActivity());
	}
}
