/*
 * Keeps the "account" argument's session id, read in onCreate so it is set before any view is
 * built.
 */
package app.settings;

import android.app.Fragment;
import android.os.Bundle;

/**
 * The profile settings of the session in "account".
 */
public class ProfileFragment extends Fragment {
	public String accountID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountID = getArguments().getString("account");
	}
}
