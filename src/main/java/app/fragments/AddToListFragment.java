/*
 * Shows every list of the session with a tick for those that hold the target account. reloadData
 * chains two reads: first the lists that hold the account, then all the lists. The first answer is
 * still at hand while the rows are built. A tap sends an add or a remove for that one list and
 * flips the tick once the server answers.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import basefragments.RefreshableListFragment;

import org.parceler.Parcels;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.FollowList;

/**
 * The lists of the session in "account", a row each, ticked when "targetAccount" is on it: a tap
 * puts the account on that list, or takes it off when it is on it.
 */
public class AddToListFragment extends RefreshableListFragment {
	/**
	 * Both list reads answer the same shape, so they share one type token.
	 */
	private static final Type LISTS = new TypeToken<List<FollowList>>(){}.getType();
	private Account account;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This must run before reloadData, which builds its first path from account.id.
		account = Parcels.unwrap(getArguments().getParcelable("targetAccount"));
		View view = super.onCreateView(inflater, container, savedInstanceState);
		reloadData();
		return view;
	}

	// The lists the account is on first, then all of them.
	@Override
	public void reloadData() {
		TaskRequest<List<FollowList>> onLists = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, "/accounts/" + account.id + "/lists", LISTS);
		// The second read is sent only inside the first one's answer, so on holds the account's
		// lists when the ticks are set.
		send(onLists, on -> send(new TaskRequest<List<FollowList>>(MastodonAPIRequest.HttpMethod.GET, "/lists", LISTS), lists -> {
			items.removeAllViews();
			for (FollowList list : lists) {
				CheckedTextView row = (CheckedTextView) LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_multiple_choice, items, false);
				row.setText(list.title);
				// Lists are matched by id. For example, if on holds list 7 and the lists are 3 and
				// 7, only the row for 7 is ticked.
				row.setChecked(on.stream().anyMatch(l -> l.id.equals(list.id)));
				row.setOnClickListener(v -> toggle(list, row));
				items.addView(row);
			}
		}));
	}

	// The tick changes only once the server has made the change.
	private void toggle(FollowList list, CheckedTextView row) {
		// The current state is read from the tick itself when the row is tapped.
		boolean on = row.isChecked();
		// A ticked row sends DELETE to take the account off the list; an unticked row sends POST
		// to put it on.
		TaskRequest<Object> request = new TaskRequest<>(on ? MastodonAPIRequest.HttpMethod.DELETE : MastodonAPIRequest.HttpMethod.POST, "/lists/" + list.id + "/accounts", Object.class);
		request.addQueryParameter("account_ids[]", account.id);
		// The tick flips only on success. A second tap before the answer reads the same tick and
		// sends the same method again.
		send(request, done -> row.setChecked(!on));
	}
}
