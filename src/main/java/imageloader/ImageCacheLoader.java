/*
 * run reads the bytes for key from the disk cache. On a miss it downloads them with OkHttp while
 * registered in activeLoads and stores them. It then decodes a bitmap and reports a drawable, or
 * the failure, to callback. It relies on diskCache being set, which ImageCacheStore.get ensures by
 * queueing loads until then.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

import app.ui.callbacks.TaskRunnable;

import images.ImageLoadResult;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import tasks.TaskHandle;

/**
 * One image load of the cache: the bytes of URL key from the disk cache, or over HTTP and then kept
 * there, decoded for callback.
 */
public class ImageCacheLoader implements Runnable, ImageLoadResult {
	public final ImageCacheStore cache;
	public final String key;
	public volatile TaskHandle pendingTask;
	public volatile boolean cancelled;
	private final TabListener callback;

	ImageCacheLoader(ImageCacheStore cache, String key, TabListener callback) {
		this.cache = cache;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			byte[] data = cache.diskCache.get(key);
			if (data == null) {
				Call call = cache.client.newCall(new Request.Builder().url(key).build());
				synchronized (cache.activeLoads) {
					// A load marked cancelled before its call is registered fails here instead of
					// starting the call.
					if (cancelled) {
						throw new IOException("Canceled");
					}
					pendingTask = new TaskHandle(call);
					cache.activeLoads.put(key, this);
				}
				try (Response response = call.execute()) {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code() + " for " + key);
					}
					data = response.body().bytes();
				} finally {
					synchronized (cache.activeLoads) {
						// The two-argument remove drops the entry only if it still maps to this
						// loader, leaving a later load of the same URL registered.
						cache.activeLoads.remove(key, this);
					}
				}
				cache.diskCache.put(key, data);
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// decodeByteArray gives null for bytes that are not an image.
			if (bitmap == null) {
				throw new IOException("Not an image: " + key);
			}
			callback.onLoaded(this, new BitmapDrawable(cache.context.getResources(), bitmap));
		} catch (IOException | RuntimeException e) {
			callback.onError(e);
		}
	}

	/**
	 * Stops the HTTP call on another worker (TaskRunnable 3); the callback then hears of a failure.
	 */
	public void cancel() {
		cache.executor.execute(new TaskRunnable(3, this));
	}
}
