/*
 * Pairs a request with its image URL; it copies the request's position, slot and loader, and owner
 * repeats that loader.
 */
package imageloader;

/**
 * A load of a request's image at url, waiting or running in its owner.
 */
public class ImageLoadTask extends ImageLoadRequest {
	public final DiskCacheHolder owner;
	public final ImageLoadRequest request;
	public final String url;
	public volatile boolean cancelled;

	public ImageLoadTask(ImageLoadRequest request, String url) {
		super(request.loader, request.position, request.imageIndex);
		owner = request.loader;
		this.request = request;
		this.url = url;
	}
}
