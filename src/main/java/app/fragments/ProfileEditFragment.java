/*
 * Holds the session id and the profile being edited, both read from the fragment's arguments.
 */
package app.fragments;

import android.app.Fragment;
import android.os.Bundle;

import org.parceler.Parcels;
import org.ralvatia.android.model.Account;

/**
 * Edits the own profile ("targetAccount") of the session in "account".
 */
public class ProfileEditFragment extends Fragment {
	public String accountID;
	public Account target;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments are read in onCreate, so both fields are set before any view is built.
		super.onCreate(savedInstanceState);
		accountID = getArguments().getString("account");
		// The argument is a Parcels wrapper and is unwrapped back into the Account model.
		target = Parcels.unwrap(getArguments().getParcelable("targetAccount"));
	}
}
