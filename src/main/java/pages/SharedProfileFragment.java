/*
 * When its view is made, reads the session id and the Parceler-wrapped account from its arguments
 * into public fields. It then builds a vertical layout with a name line and a button that posts
 * TaskRunnable kind 24 with this fragment.
 */
package pages;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callbacks.TaskRunnable;

import org.parceler.Parcels;
import org.ralvatia.android.R;
import org.ralvatia.android.model.Account;

/**
 * A preview of a profile shared with the app ("targetAccount"), seen from the session in
 * "account": its name, and a button that opens the full profile (TaskRunnable 24).
 */
public class SharedProfileFragment extends Fragment {
	public String accountID;
	public Account account;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		accountID = getArguments().getString("account");
		// The arguments must hold targetAccount as a Parceler-wrapped Account, since the name line
		// reads it at once.
		account = Parcels.unwrap(getArguments().getParcelable("targetAccount"));
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(getActivity());
		name.setText(account.displayName + "\n@" + account.acct);
		Button open = new Button(getActivity());
		open.setText(R.string.view_profile);
		// Posted, so it runs after the click has been handled.
		open.setOnClickListener(view -> view.post(new TaskRunnable(24, this)));
		layout.addView(name);
		layout.addView(open);
		return layout;
	}
}
