package screens;

import android.app.Fragment;
import android.view.View;

/**
 * A screen around one text field.
 */
public class InputFragment extends Fragment {
	public View inputField;
}
