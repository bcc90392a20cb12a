package search;

import android.app.Fragment;
import android.widget.EditText;

/**
 * Search: query is what is searched, displayQuery what is shown.
 */
public class SearchResultsFragment extends Fragment {
	public EditText searchField;
	public String query;
	public String displayQuery;

	public void search(String query, boolean fromTyping, Object type) {
	}

	public void clearResults() {
	}
}
