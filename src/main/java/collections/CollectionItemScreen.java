/*
 * Builds a state line and a revoke button from the "account", "collection" and "item" arguments.
 * The button opens a RequestDialog, and its confirming button runs ActionRunnable kind 7 with this
 * fragment and that dialog.
 */
package collections;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callbacks.ActionRunnable;

import dialogs.RequestDialog;

import org.ralvatia.android.R;

/**
 * One item of an account collection ("collection" and "item" arguments), seen from the session
 * in "account": the account it features can revoke it, after a confirmation (ActionRunnable 7).
 */
public class CollectionItemScreen extends Fragment {
	public String accountID;
	public String collectionId;
	public Item item;
	/**
	 * Tells that the item is revoked, once it is.
	 */
	public TextView stateView;

	public static class Item {
		public String id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		accountID = getArguments().getString("account");
		collectionId = getArguments().getString("collection");
		// Only the id is filled in; Item holds nothing else.
		item = new Item();
		item.id = getArguments().getString("item");
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		stateView = new TextView(getActivity());
		Button revoke = new Button(getActivity());
		revoke.setText(R.string.revoke);
		// Each tap builds a new dialog.
		revoke.setOnClickListener(view -> confirmRevoke());
		layout.addView(stateView);
		layout.addView(revoke);
		return layout;
	}

	private void confirmRevoke() {
		RequestDialog dialog = new RequestDialog(getActivity());
		dialog.setMessage(getString(R.string.confirm_revoke));
		// A label with a null listener is what makes the dialog create the button; show then
		// builds it, so getButton below returns it rather than null.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.revoke), (DialogInterface.OnClickListener) null);
		dialog.show();
		// Set after show, so that the dialog stays open while the request runs.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> new ActionRunnable(this, dialog, 7).run());
	}
}
