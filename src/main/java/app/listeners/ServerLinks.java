package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Small helpers of the screens: links, confirmations and values.
 */
public class ServerLinks {
	/**
	 * The value at this fraction of the way from start to end, rounded.
	 */
	public static int lerp(int start, float fraction, int end) {
		return start + Math.round(fraction * (end - start));
	}

	public static void openURL(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
