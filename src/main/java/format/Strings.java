/*
 * Two small helpers: appending an int to text, and dp to pixels, e.g. 12dp at density 2.625 is
 * 31.5, truncated to 31.
 */
package format;

import android.view.View;

public class Strings {
	public static String concat(String text, int value) {
		return text + value;
	}

	/**
	 * Density-independent pixels to whole pixels on the view's display, truncated.
	 */
	public static int dp(View view, float dp) {
		return (int) (dp * view.getResources().getDisplayMetrics().density);
	}
}
