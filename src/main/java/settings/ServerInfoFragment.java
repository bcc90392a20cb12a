package settings;

import android.app.Fragment;
import android.graphics.Color;
import android.util.TypedValue;
import android.webkit.WebView;

import java.util.Locale;

/**
 * The instance's "about" page.
 */
public class ServerInfoFragment extends Fragment {
	public WebView webView;

	/**
	 * The theme's colour of this attribute as CSS, with this alpha.
	 */
	public static String getColorString(ServerInfoFragment fragment, int attr, float alpha) {
		TypedValue value = new TypedValue();
		fragment.getActivity().getTheme().resolveAttribute(attr, value, true);
		int c = value.data;
		return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(c), Color.green(c), Color.blue(c), alpha);
	}
}
