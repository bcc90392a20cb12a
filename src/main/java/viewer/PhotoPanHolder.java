/*
 * The constructor adds the overlay to container at once and fades it in over 200 ms. The
 * thumbnail's drawable shows until TaggedDelegate kind 7 receives the full image. The thumbnail's
 * screen rect is kept in from; close measures the photo's rect and animates the thumbnail from
 * there back to from while the overlay fades.
 */
package viewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.misc.holders.TaggedDelegate;
import app.ui.callbacks.ActionRunnable;

import imageloader.ImageLoadState;

import org.ralvatia.android.ui.photoviewer.ZoomPanView;

import views.AnimatedView;

/**
 * The full-screen photo viewer: an overlay in container, the photo fitted in a ZoomPanView. It
 * opens from a thumbnail, showing the thumbnail's image until the full one at url arrives, and
 * closes back to it when tapped; the thumbnail (AnimatedView) is hidden and moved meanwhile.
 */
public class PhotoPanHolder {
	public final ViewGroup container;
	public final FrameLayout overlay;
	public final ZoomPanView zoomPanView;
	public final ImageView imageView;
	private final AnimatedView thumbnail;
	private final Rect from = new Rect();

	public PhotoPanHolder(ViewGroup container, AnimatedView thumbnail, String url) {
		this.container = container;
		this.thumbnail = thumbnail;
		Context context = container.getContext();
		overlay = new FrameLayout(context);
		zoomPanView = new ZoomPanView(context);
		imageView = new ImageView(context);
		zoomPanView.addView(imageView);
		overlay.addView(zoomPanView);
		overlay.setBackgroundColor(Color.BLACK);
		overlay.setOnClickListener(view -> close());
		container.addView(overlay);
		TaggedDelegate page = new TaggedDelegate(7, this);
		// Set before loading starts, so a picture shows at once.
		page.setImage(thumbnail.getDrawable(0));
		ImageLoadState.load(page, url, false);
		// Read before the thumbnail is hidden, since close needs where it was.
		thumbnail.getChildVisibleRect(0, from, null);
		thumbnail.setVisible(0, false);
		overlay.setAlpha(0);
		overlay.animate().alpha(1).setDuration(200).start();
	}

	/**
	 * Fades out while the thumbnail moves from the photo's place back to its own; then the overlay
	 * goes and the thumbnail is put back as it was (ActionRunnable 23).
	 */
	public void close() {
		Rect to = new Rect();
		imageView.getGlobalVisibleRect(to);
		// Scale is photo width over thumbnail width, or 1 for a zero width. A thumbnail 100 wide
		// centred at 50,300 and a photo 1000 wide centred at 540,960 give scale 10, x 490 and y
		// 660.
		float scale = from.width() == 0 ? 1 : to.width() / (float) from.width();
		float x = to.centerX() - from.centerX();
		float y = to.centerY() - from.centerY();
		// Shown again first, so it is visible under the overlay as it fades.
		thumbnail.setVisible(0, true);
		overlay.animate().alpha(0).setDuration(200).setUpdateListener(animation -> {
			float remaining = 1 - animation.getAnimatedFraction();
			// remaining runs from 1 to 0, so the thumbnail starts on the photo and ends on its own
			// place, unscaled.
			thumbnail.setTransform(x * remaining, y * remaining, 1 + (scale - 1) * remaining);
		}).withEndAction(new ActionRunnable(this, (Runnable) thumbnail::reset, 23));
	}
}
