package settings;

import android.app.Fragment;

/**
 * The media cache settings.
 */
public class MediaCacheFragment extends Fragment {
	public void reload() {
	}
}
