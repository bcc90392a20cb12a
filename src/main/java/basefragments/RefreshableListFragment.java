package basefragments;

import android.app.Fragment;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * A list screen that the user can pull to load again.
 */
public class RefreshableListFragment extends Fragment {
	public RefreshLayout refreshLayout;

	public void reloadData() {
	}

	public static class RefreshLayout extends FrameLayout {
		public RefreshLayout(Context context) {
			super(context);
		}

		public void setRefreshing(boolean refreshing) {
		}
	}
}
