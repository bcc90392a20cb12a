/*
 * It is built for each loaded image and run later. It reads the task from the delegate, stops if
 * the task is cancelled, and otherwise passes task.position to the list's D and sets the image
 * when the result is an ImageHolder.
 */
package app.ui.callbacks;

import android.graphics.drawable.Drawable;

import app.misc.holders.TaggedDelegate;

import f.v1_2;

import imageloader.ImageHolder;
import imageloader.ImageLoadTask;

import images.ImageLoadResult;

import me.grishka.appkit.views.UsableRecyclerView;

/**
 * Hands an image loaded for a list item (a TaggedDelegate of kind 4) to the item's holder on the
 * list's thread; a task cancelled meanwhile delivers nothing.
 */
public final class ResultRunnable implements Runnable {
	private final TaggedDelegate delegate;
	private final Drawable drawable;

	/**
	 * kind is R8's id of the merged class; this class has only this one use.
	 */
	public ResultRunnable(TaggedDelegate delegate, ImageLoadResult result, Drawable drawable, int kind) {
		this.delegate = delegate;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		// The delegate must wrap an ImageLoadTask, as the ones DiskCacheHolder.start creates do,
		// or the cast throws.
		ImageLoadTask task = (ImageLoadTask) delegate.target;
		if (task.cancelled) {
			return;
		}
		v1_2 holder = ((UsableRecyclerView) task.loader.view).D(task.position);
		if (holder instanceof ImageHolder) {
			((ImageHolder) holder).setImage(task.imageIndex, drawable);
		}
	}
}
