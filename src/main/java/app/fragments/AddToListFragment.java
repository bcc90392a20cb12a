package app.fragments;

import android.app.Fragment;

/**
 * Adds "targetAccount" to lists of the session in "account".
 */
public class AddToListFragment extends Fragment {
}
