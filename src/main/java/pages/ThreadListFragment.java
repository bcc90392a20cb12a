/*
 * On view creation, shows a loading bar held until dismissed and posts ActionRunnable kind 14 with
 * the bar and an AsyncTaskHolder kind 14 for this fragment. reloadData sends GET /conversations
 * and rebuilds items from the result, one TextView per conversation. reload shows the refresh
 * spinner before loading.
 */
package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.stream.Collectors;

import app.ui.callbacks.ActionRunnable;

import basefragments.RefreshableListFragment;

import org.ralvatia.android.R;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.model.Conversation;
import org.ralvatia.android.ui.ProgressDialogHelper;

import screens.AsyncTaskHolder;

/**
 * The conversations of the session in the "account" argument, a row each naming the others in
 * it: loaded as the screen opens (ActionRunnable 14) and again when pulled.
 */
public class ThreadListFragment extends RefreshableListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ProgressDialogHelper[] loading = {new ProgressDialogHelper(getActivity(), getString(R.string.loading), null, null, true)};
		loading[0].show();
		view.post(new ActionRunnable(new AsyncTaskHolder(14, this), loading, 14));
		return view;
	}

	public void reload() {
		refreshLayout.setRefreshing(true);
		reloadData();
	}

	@Override
	public void reloadData() {
		// The anonymous TypeToken subclass keeps List<Conversation> past erasure, so Gson can
		// build Conversation elements.
		send(new TaskRequest<List<Conversation>>(MastodonAPIRequest.HttpMethod.GET, "/conversations", new TypeToken<List<Conversation>>(){}.getType()), conversations -> {
			// Old rows go first, so each load replaces the list rather than adding to it.
			items.removeAllViews();
			for (Conversation conversation : conversations) {
				TextView row = new TextView(items.getContext());
				// For example "Ann, Bo" for a conversation with those two.
				row.setText(conversation.accounts.stream().map(account -> account.displayName).collect(Collectors.joining(", ")));
				items.addView(row);
			}
		});
	}
}
