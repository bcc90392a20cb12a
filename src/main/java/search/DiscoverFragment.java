package search;

import android.app.Fragment;

/**
 * The Discover screen: its tabs, and the search that takes their place.
 */
public class DiscoverFragment extends Fragment {
	public void setSearchActive(boolean active) {
	}
}
