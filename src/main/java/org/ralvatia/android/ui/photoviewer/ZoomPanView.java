/*
 * Scales its first child uniformly to fit inside this view, on layouts where this view changed or
 * childSizeChanged is set.
 */
package org.ralvatia.android.ui.photoviewer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a photo (its one child, centred) and scales it to fit whenever the child's size changes.
 */
public class ZoomPanView extends FrameLayout {
	public boolean childSizeChanged;

	public ZoomPanView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View child = getChildAt(0);
		// An unmeasured child is skipped and the flag is kept, so the fit waits for a later
		// layout.
		if ((changed || childSizeChanged) && child != null && child.getWidth() > 0 && child.getHeight() > 0) {
			childSizeChanged = false;
			// A 1000×500 child in a 500×500 view gets min(0.5, 1.0) = 0.5.
			float scale = Math.min(getWidth() / (float) child.getWidth(), getHeight() / (float) child.getHeight());
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
	}
}
