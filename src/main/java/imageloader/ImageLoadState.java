/*
 * Ties one image load to the view that asked for it. The load is started through the cache store,
 * and detaching the view marks the state cancelled and cancels the loader.
 */
package imageloader;

import android.view.View;

import app.misc.holders.TaggedDelegate;

import org.ralvatia.android.R;

import viewer.TabHolder;

/**
 * An image a view asked for: the load is cancelled when the view leaves the window first.
 */
public class ImageLoadState {
	public final TabHolder target;
	public final boolean fadeIn;
	/**
	 * Volatile, so a write on the main thread is seen by other threads without a lock.
	 */
	public volatile boolean cancelled;

	private ImageLoadState(TabHolder target, boolean fadeIn) {
		this.target = target;
		this.fadeIn = fadeIn;
	}

	/**
	 * Sets the image at url on the target once loaded, fading it in when fadeIn.
	 */
	public static void load(TabHolder target, String url, boolean fadeIn) {
		ImageLoadState state = new ImageLoadState(target, fadeIn);
		ImageCacheLoader loader = ImageCacheStore.getInstance().get(url, new TaggedDelegate(6, state));
		// Runs on the main thread, so this is set before the result (posted there) takes it off.
		View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {
			}

			@Override
			public void onViewDetachedFromWindow(View view) {
				state.cancelled = true;
				loader.cancel();
			}
		};
		// Kept as a view tag too, so the listener can be found on the view later.
		target.getView().setTag(R.id.tag_detach_listener, listener);
		target.getView().addOnAttachStateChangeListener(listener);
	}
}
