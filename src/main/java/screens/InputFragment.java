/*
 * The screen's whole view is one EditText, focused at once, with the keyboard request posted to
 * run later.
 */
package screens;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.ui.callbacks.ActionRunnable;

/**
 * A screen around one text field, which takes the keyboard as the screen opens (ActionRunnable 4).
 */
public class InputFragment extends Fragment {
	public View inputField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inputField = new EditText(getActivity());
		inputField.requestFocus();
		// Posted because the field has no window while onCreateView runs; a post made then waits
		// until the view is attached.
		inputField.post(new ActionRunnable(this, getActivity().getSystemService(InputMethodManager.class), 4));
		return inputField;
	}
}
