/*
 * Builds a delete button for the filter in the "filter" argument, labelled with its phrase. A tap
 * asks for confirmation, and OK hands this fragment, with accountID and filter already set, to
 * DialogClickListener kind 8.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.listeners.DialogClickListener;

import org.parceler.Parcels;
import org.ralvatia.android.R;
import org.ralvatia.android.model.Filter;

/**
 * A filter ("filter") of the session in "account"; it can be deleted.
 */
public class FilterFragment extends Fragment {
	public String accountID;
	public Filter filter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		accountID = getArguments().getString("account");
		// The argument is a Parceler wrapper; unwrap gives back the Filter model.
		filter = Parcels.unwrap(getArguments().getParcelable("filter"));
		Button delete = new Button(getActivity());
		// The phrase fills the placeholder of R.string.delete_filter.
		delete.setText(getString(R.string.delete_filter, filter.phrase));
		delete.setOnClickListener(v -> new AlertDialog.Builder(getActivity()).setMessage(R.string.confirm_delete_filter)
				.setPositiveButton(android.R.string.ok, new DialogClickListener(8, this)).setNegativeButton(android.R.string.cancel, null).show());
		return delete;
	}
}
