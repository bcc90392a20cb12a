/*
 * Adds the success call, with the load's result and the image.
 */
package imageloader;

import android.graphics.drawable.Drawable;

import images.ImageLoadResult;

/**
 * Told how an image load ended; both calls come on a worker thread.
 */
public interface TabListener extends TabCallback {
	void onLoaded(ImageLoadResult result, Drawable drawable);
}
