package app.fragments;

import android.app.Fragment;

/**
 * The hashtags that the session in "account" follows.
 */
public class FollowedHashtagsFragment extends Fragment {
}
