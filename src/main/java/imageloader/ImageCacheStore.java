/*
 * init sets one process-wide instance, and its constructor starts opening the disk cache on the
 * executor. get builds an ImageCacheLoader per URL and runs it on the executor at once, or queues
 * its start in pendingTasks while diskCache is still null.
 */
package imageloader;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.callbacks.TaskRunnable;

import diskcache.DiskCache;

import okhttp3.OkHttpClient;

/**
 * Loads images by URL: from the disk cache in <cache dir>/images, else over HTTP into it. The
 * cache opens on a worker thread (TaskRunnable 2); loads asked for before wait in pendingTasks.
 */
public class ImageCacheStore {
	public static final Config config = new Config();
	private static ImageCacheStore instance;

	public final Context context;
	public final Object cacheLock = new Object();
	public volatile DiskCache diskCache;
	public final ArrayList<WeakReference<ListImageLoader>> listeners = new ArrayList<>();
	public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
	/**
	 * The loads whose HTTP call runs, by URL.
	 */
	public final HashMap<String, ImageCacheLoader> activeLoads = new HashMap<>();
	/**
	 * A cached pool makes threads as needed and reuses idle ones, so a load never waits for a free
	 * thread.
	 */
	final ExecutorService executor = Executors.newCachedThreadPool();
	final OkHttpClient client = new OkHttpClient();

	public static class Config {
		/**
		 * 50 MiB, that is 52,428,800 bytes.
		 */
		public long diskCacheSize = 50 * 1024 * 1024;
	}

	private ImageCacheStore(Context context) {
		this.context = context;
		executor.execute(new TaskRunnable(2, this));
	}

	/**
	 * Opens the disk cache of the application with this context.
	 */
	public static void init(Context context) {
		instance = new ImageCacheStore(context);
	}

	public static ImageCacheStore getInstance() {
		// null until init has run.
		return instance;
	}

	/**
	 * Loads the image at url; callback hears how it went, on a worker thread.
	 */
	public ImageCacheLoader get(String url, TabListener callback) {
		ImageCacheLoader loader = new ImageCacheLoader(this, url, callback);
		synchronized (pendingTasks) {
			// The check and the queueing share pendingTasks's lock, so a load is either queued or
			// run directly, never both.
			if (diskCache == null) {
				pendingTasks.add(() -> executor.execute(loader));
				return loader;
			}
		}
		executor.execute(loader);
		return loader;
	}
}
