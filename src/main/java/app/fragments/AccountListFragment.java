/*
 * Lists the favourites or bookmarks of the session, one status per row. It loads when the view is
 * created, and the refreshable base fragment loads it again when the list is pulled.
 */
package app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import basefragments.RefreshableListFragment;

import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.model.Status;

/**
 * The favorites ("isFavorites") or bookmarks of the session in "account", newest first, a row
 * each: loaded as the screen opens and again when pulled.
 */
public class AccountListFragment extends RefreshableListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// This runs after the base fragment has built items, since the answer's rows are added
		// there.
		reloadData();
		return view;
	}

	@Override
	public void reloadData() {
		// A missing flag reads as false, so the bookmarks are shown.
		String path = getArguments().getBoolean("isFavorites") ? "/favourites" : "/bookmarks";
		send(new TaskRequest<List<Status>>(MastodonAPIRequest.HttpMethod.GET, path, new TypeToken<List<Status>>(){}.getType()), statuses -> {
			// The old rows are cleared only when the answer arrives, so they stay on screen until
			// then and a reload never doubles them.
			items.removeAllViews();
			// Each row holds the author's acct and the content as plain text. The trim removes the
			// line breaks that paragraph markup leaves at the end.
			for (Status status : statuses) {
				TextView row = new TextView(getActivity());
				// as a timeline shows a status
				row.setText(status.account.acct + ": " + Html.fromHtml(status.content, Html.FROM_HTML_MODE_LEGACY).toString().trim());
				items.addView(row);
			}
		});
	}
}
