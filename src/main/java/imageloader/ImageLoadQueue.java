/*
 * Keeps a list screen's image loads and stops all of them at once.
 */
package imageloader;

import java.util.ArrayList;

/**
 * The image loads of a list screen, as the screen stops them.
 */
public class ImageLoadQueue extends DiskCacheHolder {
	/**
	 * The entries not started yet (the holder's queue).
	 */
	public final ArrayList<ImageLoadTask> pendingRequests = queue;

	public ImageLoadQueue(Object view) {
		super(view);
	}

	/**
	 * The running loads deliver nothing more, and the waiting ones (failed ones put back too) go.
	 */
	public synchronized void cancelAll() {
		for (ImageLoadTask task : activeTasks) {
			task.cancelled = true;
		}
		// Cleared under this object's lock, the same one ListImageLoader.load takes with
		// synchronized (queue), so no add lands halfway through a cancel.
		activeTasks.clear();
		queue.clear();
	}
}
