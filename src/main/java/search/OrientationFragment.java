package search;

import android.app.Fragment;

/**
 * A screen that locks the orientation while it shows.
 */
public class OrientationFragment extends Fragment {
}
