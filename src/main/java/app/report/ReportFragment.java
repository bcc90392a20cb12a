/*
 * Builds a comment field and a send button. A tap opens a confirmation whose OK button sends a
 * POST to /reports with the account, the comment and the collection. After a successful send the
 * screen goes back.
 */
package app.report;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;

import app.listeners.ButtonClickListener;
import app.options.ReportDialogState;

import org.parceler.Parcels;
import org.ralvatia.android.R;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.model.Account;

/**
 * Reports "reportAccount" (or its collection "collectionID") to the moderators, from the session in
 * "account"; the screen closes once the report is sent.
 */
public class ReportFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The argument is a Parcels wrapper and is unwrapped back into the Account model.
		Account account = Parcels.unwrap(getArguments().getParcelable("reportAccount"));
		EditText comment = new EditText(getActivity());
		comment.setHint(R.string.report_comment);
		Button send = new Button(getActivity());
		send.setText(R.string.send_report);
		// The comment is read when the button is tapped, so the text typed up to then is sent.
		send.setOnClickListener(v -> confirm(account, comment.getText().toString()));
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(comment);
		layout.addView(send);
		return layout;
	}

	private void confirm(Account account, String comment) {
		HashMap<String, String> body = new HashMap<>();
		body.put("account_id", account.id);
		body.put("comment", comment);
		// Without the argument, getString returns null, and the HashMap holds that null value.
		body.put("collection_id", getArguments().getString("collectionID"));
		// The request is only built here; it is sent when OK is tapped in the dialog.
		TaskRequest<Object> request = new TaskRequest<>(MastodonAPIRequest.HttpMethod.POST, "/reports", Object.class);
		request.requestBody = body;
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.confirm_report, account.acct))
				.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show();
		// The dialog is already shown, so its buttons exist here.
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The listener gets the session, the dialog, both buttons, the request, and onBackPressed
		// as the step after success.
		ok.setOnClickListener(new ButtonClickListener(new ReportDialogState(getArguments().getString("account")), dialog, ok,
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE), request, getActivity()::onBackPressed));
	}
}
