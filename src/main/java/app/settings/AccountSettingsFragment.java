/*
 * Builds a single log-out button for the session named by the "account" argument. A tap opens a
 * confirmation whose log-out button hands this fragment to DialogClickListener kind 9, while
 * cancel, with a null listener, only closes the dialog.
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

import org.ralvatia.android.R;

/**
 * The settings of the session in "account": logging it out.
 */
public class AccountSettingsFragment extends Fragment {
	public String accountID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read on every view creation; without an "account" entry the id is null.
		accountID = getArguments().getString("account");
		Button logOut = new Button(getActivity());
		logOut.setText(R.string.log_out);
		logOut.setOnClickListener(v -> new AlertDialog.Builder(getActivity()).setMessage(R.string.confirm_log_out)
				.setPositiveButton(R.string.log_out, new DialogClickListener(9, this)).setNegativeButton(android.R.string.cancel, null).show());
		return logOut;
	}
}
