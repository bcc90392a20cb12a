/*
 * Hands the about page's WebView to TaskRunnable 16, which is posted on back.
 */
package screens;

import android.webkit.WebView;

public class WebViewHost {
	public WebView webView;
}
