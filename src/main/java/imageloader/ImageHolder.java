/*
 * Lets the image loader put, clear or report a failed image in a list item's holder, slot by slot.
 */
package imageloader;

import android.graphics.drawable.Drawable;

/**
 * A list item's holder that shows images, by index.
 */
public interface ImageHolder {
	void setImage(int index, Drawable image);

	void clearImage(int index);

	/**
	 * The load of this image is over without bringing one: it failed.
	 */
	void onImageLoadFailed(int index);
}
