package pages;

import android.app.Fragment;

import org.ralvatia.android.model.Account;

/**
 * A preview of a profile shared with the app, seen from the session accountID.
 */
public class SharedProfileFragment extends Fragment {
	public String accountID;
	public Account account;
}
