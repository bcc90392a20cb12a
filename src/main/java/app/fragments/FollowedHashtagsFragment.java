/*
 * Lists the hashtags the session follows, one row each with a leading "#". The rows are rebuilt
 * each time the list is loaded.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import basefragments.RefreshableListFragment;

import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.api.TaskRequest;
import org.ralvatia.android.model.Hashtag;

/**
 * The hashtags that the session in "account" follows, a row each: loaded as the screen opens and
 * again when pulled.
 */
public class FollowedHashtagsFragment extends RefreshableListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Called after the base fragment's view exists, because the rows are added to items.
		reloadData();
		return view;
	}

	@Override
	public void reloadData() {
		send(new TaskRequest<List<Hashtag>>(MastodonAPIRequest.HttpMethod.GET, "/followed_tags", new TypeToken<List<Hashtag>>(){}.getType()), hashtags -> {
			// Old rows are cleared when the answer arrives, so a reload replaces the list instead
			// of adding to it.
			items.removeAllViews();
			for (Hashtag hashtag : hashtags) {
				TextView row = new TextView(getActivity());
				// Only the name is shown; the "#" is added here.
				row.setText("#" + hashtag.name);
				items.addView(row);
			}
		});
	}
}
