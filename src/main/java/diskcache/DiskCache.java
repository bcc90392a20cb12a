/*
 * Wraps DiskLruCache with one value per entry, keyed by a hash of the URL; get reads the whole
 * value into memory, and put writes a whole array and commits it.
 */
package diskcache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bytes by URL in a directory, the least recently used dropped past maxSize.
 */
public class DiskCache {
	private final DiskLruCache cache;

	private DiskCache(DiskLruCache cache) {
		this.cache = cache;
	}

	public static DiskCache open(File dir, long maxSize) throws IOException {
		// Version 1 and one value per entry, so index 0 is the only stream used.
		return new DiskCache(DiskLruCache.open(dir, 1, 1, maxSize));
	}

	/**
	 * null when the cache holds nothing for this URL.
	 */
	public byte[] get(String url) throws IOException {
		// Closing the snapshot releases its file; when it is null, try-with-resources skips the
		// close.
		try (DiskLruCache.Snapshot snapshot = cache.get(key(url))) {
			if (snapshot == null) {
				return null;
			}
			try (InputStream in = snapshot.getInputStream(0)) {
				return in.readAllBytes();
			}
		}
	}

	/**
	 * Does nothing while another thread writes the same URL.
	 */
	public void put(String url, byte[] data) throws IOException {
		DiskLruCache.Editor editor = cache.edit(key(url));
		if (editor == null) {
			return;
		}
		try (OutputStream out = editor.newOutputStream(0)) {
			out.write(data);
		}
		// Committing after the stream is closed makes the whole array visible to get at once.
		editor.commit();
	}

	// Keys may only hold [a-z0-9_-]: the URL's SHA-1 in hex.
	private static String key(String url) {
		try {
			// Signum 1 keeps the number positive. Leading zero digits drop, so a digest that
			// starts with 0x0f gives a key starting with "f", at most 40 characters long.
			return new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8))).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}
}
