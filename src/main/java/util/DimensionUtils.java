/*
 * Scales dp by the system display density and rounds, so 16 dp at density 2.75 gives 44.
 */
package util;

import android.content.res.Resources;

public class DimensionUtils {
	/**
	 * Density-independent pixels to pixels on the device's display, for code without a view.
	 */
	public static int dp(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
