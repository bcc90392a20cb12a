/*
 * When its view is made, reads the session id and participant ids from its arguments and shows a
 * loading bar held until dismissed. It then posts ActionRunnable kind 11 with the bar and an
 * AsyncTaskHolder kind 10 for this fragment. showAccounts fills the single TextView with display
 * names.
 */
package pages;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.callbacks.ActionRunnable;

import org.ralvatia.android.R;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.ui.ProgressDialogHelper;

import screens.AsyncTaskHolder;

/**
 * A conversation of the session in the "account" argument; accountIds ("accountIds") are its
 * participants, shown by name once loaded (ActionRunnable 11, AsyncTaskHolder 10).
 */
public class ThreadFragment extends Fragment {
	public String accountID;
	public ArrayList<String> accountIds = new ArrayList<>();
	public TextView participants;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		accountID = getArguments().getString("account");
		// Replaces the empty default; it is null if the argument is absent.
		accountIds = getArguments().getStringArrayList("accountIds");
		participants = new TextView(getActivity());
		ProgressDialogHelper[] loading = {new ProgressDialogHelper(getActivity(), getString(R.string.loading), null, null, true)};
		loading[0].show();
		participants.post(new ActionRunnable(new AsyncTaskHolder(10, this), loading, 11));
		return participants;
	}

	public void showAccounts(List<Account> accounts) {
		// Names are joined by ", ", as in "Ann, Bo"; an empty list gives an empty line.
		participants.setText(accounts.stream().map(account -> account.displayName).collect(Collectors.joining(", ")));
	}
}
