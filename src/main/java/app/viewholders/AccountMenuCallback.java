/*
 * Receives a Relationship and stores it in the view model through updateRelationship, which also
 * runs the redraw callback when one is set.
 */
package app.viewholders;

import java.util.function.Consumer;

import org.ralvatia.android.model.Relationship;

/**
 * Takes the relationship that an account menu's action brought back (kind 2).
 */
public class AccountMenuCallback implements Consumer<Relationship> {
	private final AccountMenuViewModel viewModel;

	public AccountMenuCallback(AccountMenuViewModel viewModel, int kind) {
		this.viewModel = viewModel;
	}

	@Override
	public void accept(Relationship relationship) {
		viewModel.updateRelationship(relationship);
	}
}
