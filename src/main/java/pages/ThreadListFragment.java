package pages;

import android.app.Fragment;

/**
 * The list of conversations.
 */
public class ThreadListFragment extends Fragment {
	public void reload() {
	}
}
