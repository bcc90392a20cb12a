/*
 * Receives the error that ended an image load.
 */
package imageloader;

/**
 * Told that an image load failed.
 */
public interface TabCallback {
	void onError(Throwable error);
}
