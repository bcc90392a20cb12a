/*
 * Names one image to load: which item position, which image slot in it, and the loader that asks
 * for it.
 */
package imageloader;

/**
 * Image imageIndex of the list item at position, loaded by loader.
 */
public class ImageLoadRequest {
	public final DiskCacheHolder loader;
	public final int position;
	public final int imageIndex;

	public ImageLoadRequest(DiskCacheHolder loader, int position, int imageIndex) {
		this.loader = loader;
		this.position = position;
		this.imageIndex = imageIndex;
	}
}
