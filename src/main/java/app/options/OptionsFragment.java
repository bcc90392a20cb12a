package app.options;

import android.app.Fragment;

/**
 * The options of a profile ("profileAccountID"), seen from the session in "account".
 */
public class OptionsFragment extends Fragment {
}
