/*
 * Tasks are queued first; start hands each one to ImageCacheStore.get wrapped in a kind 4
 * TaggedDelegate and records it as active. createEntry builds a task for a request and URL.
 */
package imageloader;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;

import app.misc.holders.TaggedDelegate;

/**
 * Loads the images of one list's items (view) through the image cache: entries wait in queue
 * until started, then run as activeTasks; their images reach the items on handler's thread.
 * Its lock guards both collections.
 */
public class DiskCacheHolder {
	public final Object view;
	public final ArrayList<ImageLoadTask> queue = new ArrayList<>();
	public final HashSet<ImageLoadTask> activeTasks = new HashSet<>();
	public final Handler handler = MainHandler.handler;

	public DiskCacheHolder(Object view) {
		this.view = view;
	}

	public static ImageLoadTask createEntry(ImageLoadRequest request, String url) {
		return new ImageLoadTask(request, url);
	}

	/**
	 * Starts every waiting entry, failed ones put back included.
	 */
	public synchronized void start() {
		for (ImageLoadTask task : queue) {
			activeTasks.add(task);
			ImageCacheStore.getInstance().get(task.url, new TaggedDelegate(4, task));
		}
		// Cleared after the loop, since removing inside a for-each over the list would throw
		// ConcurrentModificationException.
		queue.clear();
	}
}
