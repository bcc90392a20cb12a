/*
 * Handles the answer of a filter request: success leaves the screen through the activity's back
 * handling, and failure passes the error the activity through ApiException.a.
 */
package app.settings;

import org.ralvatia.android.api.ApiException;
import org.ralvatia.android.api.Callback;

/**
 * The answer of a filter screen's request; kind 1, the filter is deleted: leave its screen.
 */
public class FilterRequestCallback implements Callback<Object> {
	private final FilterFragment fragment;

	public FilterRequestCallback(FilterFragment fragment, int kind) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.getActivity().onBackPressed();
	}

	@Override
	public void onError(ApiException error) {
		error.a(fragment.getActivity());
	}
}
