/*
 * Shows the subscription's push policy as one text row; a tap opens a single-choice list with the
 * current policy checked and hands the choice to DialogClickListener kind 13 with this fragment.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.listeners.DialogClickListener;

import org.ralvatia.android.R;
import org.ralvatia.android.model.PushSubscription;

/**
 * From whom the account gets push notifications; a tap picks another policy.
 */
public class PushPolicyFragment extends Fragment {
	public boolean changed;
	private final PushSubscription subscription = new PushSubscription();
	private TextView policyView;

	public PushSubscription getSubscription() {
		return subscription;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		policyView = new TextView(getActivity());
		onPolicyChanged(null);
		// The checked index and the labels both go by Policy's ordinal, so R.array.push_policies
		// must list its labels in the enum's order.
		policyView.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
				.setSingleChoiceItems(R.array.push_policies, subscription.policy.ordinal(), new DialogClickListener(13, this)).show());
		return policyView;
	}

	public void onPolicyChanged(PushSubscription.Policy old) {
		// The label comes from the current policy's ordinal, e.g. ordinal 2 shows the array's
		// third entry; the first call passes null.
		policyView.setText(getResources().getStringArray(R.array.push_policies)[subscription.policy.ordinal()]);
	}
}
