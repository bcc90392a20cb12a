/*
 * Implementations choose how setImage applies an image to the view that getView returns.
 */
package viewer;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Where a loaded image goes: its view, and how the image is set on it.
 */
public interface TabHolder {
	View getView();

	void setImage(Drawable image);
}
