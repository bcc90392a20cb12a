package app.fragments;

import android.app.Fragment;

/**
 * The favorites ("isFavorites") or bookmarks of the session in "account".
 */
public class AccountListFragment extends Fragment {
}
