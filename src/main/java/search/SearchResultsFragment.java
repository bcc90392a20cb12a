/*
 * Builds a search field above a results column. Each edit schedules one delayed search, replaced
 * by every further edit, and the keyboard's action searches at once instead. search cancels the
 * previous request and clears the column on an empty query. When the answer arrives it fills the
 * column with accounts, then statuses.
 */
package search;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callbacks.ActionRunnable;
import app.ui.callbacks.TaskRunnable;

import org.ralvatia.android.R;
import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;
import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.SearchResults;
import org.ralvatia.android.model.Status;

import pages.SearchFieldHost;

import searchholders.PollHolder;

/**
 * Search, for the session in the "account" argument: the field searches on its keyboard action
 * (TaskRunnable 19), and as the user types once typing pauses (PollHolder, ActionRunnable 8).
 * query is what is searched, displayQuery what is shown.
 */
public class SearchResultsFragment extends Fragment {
	public EditText searchField;
	public String query;
	public String displayQuery;
	public LinearLayout results;
	/**
	 * Carries this fragment to the delayed typing search; its field is set in onCreateView.
	 */
	private final PollHolder typing = new PollHolder();
	/**
	 * The delayed typed search still waiting, kept so it can be withdrawn.
	 */
	private ActionRunnable pending;
	/**
	 * The latest request sent, kept so the next search or the end of the view can cancel it.
	 */
	private MastodonAPIRequest<SearchResults> request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		typing.searchFragment = this;
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		searchField = new EditText(getActivity());
		searchField.setHint(R.string.search);
		searchField.setSingleLine();
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.setOnEditorActionListener((view, action, event) -> {
			// The waiting typed search is withdrawn, so the same text is not sent twice.
			searchField.removeCallbacks(pending);
			searchField.post(new TaskRunnable(19, this));
			// Returning true consumes the keyboard action.
			return true;
		});
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchField.removeCallbacks(pending);
				// Each edit replaces the waiting search with one for the trimmed text, run 500 ms
				// later. Typing c, a, t quickly sends only cat, 500 ms after the t. Text of only
				// spaces trims to empty and just clears the results.
				pending = new ActionRunnable(typing, s.toString().trim(), 8);
				searchField.postDelayed(pending, 500);
			}
		});
		results = new LinearLayout(getActivity());
		results.setOrientation(LinearLayout.VERTICAL);
		layout.addView(searchField);
		layout.addView(results);
		// The field takes the keyboard as the screen opens.
		SearchFieldHost host = new SearchFieldHost();
		host.editText = searchField;
		searchField.post(new ActionRunnable(host, searchField, 9));
		return layout;
	}

	/**
	 * Shows what the query finds, of every type (the callers' type is null). Only a search asked
	 * for, not one made while typing, may look the query up on other servers.
	 */
	public void search(String query, boolean fromTyping, Object type) {
		// Only the latest query keeps a request running.
		if (request != null) {
			request.cancel();
		}
		// An empty query sends nothing and leaves the column empty.
		if (query.isEmpty()) {
			clearResults();
			return;
		}
		TaskRequest<SearchResults> search = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, "/api/v2/search", SearchResults.class);
		search.addQueryParameter("q", query);
		search.addQueryParameter("resolve", String.valueOf(!fromTyping));
		search.callback = new Callback<SearchResults>() {
			@Override
			public void onSuccess(SearchResults found) {
				// Old rows stay until the answer arrives and are then replaced.
				clearResults();
				for (Account account : found.accounts) {
					addRow("@" + account.acct + " " + account.displayName);
				}
				for (Status status : found.statuses) {
					// Status content is HTML, turned into trimmed plain text after the author's
					// acct.
					addRow(status.account.acct + ": " + Html.fromHtml(status.content, Html.FROM_HTML_MODE_LEGACY).toString().trim());
				}
				if (results.getChildCount() == 0) {
					// When neither accounts nor statuses came back, one row shows the no_results
					// string with the query in it.
					addRow(results.getContext().getString(R.string.no_results, query));
				}
			}

			@Override
			public void onError(ApiException error) {
				error.a(getActivity());
			}
		};
		// execute needs the account argument and returns the request that is kept for cancelling.
		request = search.execute(getArguments().getString("account"));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A search that waits or runs has nowhere to show now.
		searchField.removeCallbacks(pending);
		if (request != null) {
			request.cancel();
		}
	}

	public void clearResults() {
		results.removeAllViews();
	}

	private void addRow(String text) {
		TextView row = new TextView(results.getContext());
		row.setText(text);
		results.addView(row);
	}
}
