package accountpages;

import android.app.Fragment;

/**
 * A profile: the account in the "targetAccount" argument, seen from the session in "account".
 */
public class AccountFragment extends Fragment {
}
