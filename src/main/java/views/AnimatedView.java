/*
 * PhotoPanHolder calls getDrawable and getChildVisibleRect on opening, then setVisible false. On
 * close it calls setVisible true, then setTransform on each frame, and reset at the end.
 */
package views;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The thumbnail a full-screen photo opens from and closes back to; position is its index among
 * its owner's photos.
 */
public interface AnimatedView {
	/**
	 * Fills rect with the thumbnail's place on the screen.
	 */
	boolean getChildVisibleRect(int position, Rect rect, int[] offset);

	/**
	 * Moves the thumbnail by x and y and scales it.
	 */
	void setTransform(float x, float y, float scale);

	Drawable getDrawable(int position);

	void setVisible(int position, boolean visible);

	/**
	 * Puts the thumbnail back as it was.
	 */
	void reset();
}
