package pages;

import android.app.Fragment;

import java.util.ArrayList;

/**
 * A conversation; accountIds are its participants.
 */
public class ThreadFragment extends Fragment {
	public String accountID;
	public ArrayList<String> accountIds = new ArrayList<>();
}
