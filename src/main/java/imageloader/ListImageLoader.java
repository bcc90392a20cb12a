/*
 * Queues one load for each image the adapter names, for each item the list shows, unless the
 * screen is inactive or the disk cache is not open yet.
 */
package imageloader;

import java.lang.ref.WeakReference;

import me.grishka.appkit.views.UsableRecyclerView;

/**
 * Loads the images of a list's items: its adapter is an ImageAdapter, its holders ImageHolders.
 * Inactive while its screen is hidden; loads asked for before the disk cache opens are asked for
 * again once it has (onCacheReady).
 */
public class ListImageLoader {
	public final ImageLoadQueue queue;
	public boolean active = true;

	public ListImageLoader(UsableRecyclerView list) {
		queue = new ImageLoadQueue(list);
		ImageCacheStore store = ImageCacheStore.getInstance();
		synchronized (store.listeners) {
			// Held weakly, so the store's listener list does not keep this loader and its list
			// alive.
			store.listeners.add(new WeakReference<>(this));
		}
	}

	/**
	 * Comes on the cache's thread.
	 */
	public void onCacheReady() {
		queue.handler.post(() -> {
			// Checked when the posted step runs, not when the cache calls, so a screen hidden in
			// between loads nothing.
			if (active) {
				loadVisible();
			}
		});
	}

	/**
	 * Loads the images of every item the list shows (the list binds all its items).
	 */
	public void loadVisible() {
		active = true;
		UsableRecyclerView list = (UsableRecyclerView) queue.view;
		for (int i = 0; i < list.getChildCount(); i++) {
			load(list.I(list.getChildAt(i)).i());
		}
	}

	public void load(int position) {
		ImageAdapter adapter = (ImageAdapter) ((UsableRecyclerView) queue.view).getAdapter();
		if (!active || ImageCacheStore.getInstance().diskCache == null) {
			return;
		}
		// The same lock as ImageLoadQueue.cancelAll, so a cancel can't run between these adds; an
		// item with three images adds slots 0, 1 and 2, and one with none adds nothing.
		synchronized (queue) {
			for (int image = 0; image < adapter.getImageCountForItem(position); image++) {
				queue.queue.add(DiskCacheHolder.createEntry(new ImageLoadRequest(queue, position, image), adapter.getImageURL(position, image)));
			}
		}
		queue.start();
	}
}
