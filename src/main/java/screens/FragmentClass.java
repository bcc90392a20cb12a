package screens;

import android.app.Fragment;

/**
 * The screen a prompt dialog proposes.
 */
public class FragmentClass extends Fragment {
}
