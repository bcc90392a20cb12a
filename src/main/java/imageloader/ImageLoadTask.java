package imageloader;

/**
 * A load of a request's image at URL params, waiting or running in its owner.
 */
public class ImageLoadTask extends ImageLoadRequest {
	public final DiskCacheHolder owner;
	public final ImageLoadRequest request;
	public final String params;
	public volatile boolean cancelled;

	public ImageLoadTask(ImageLoadRequest request, String url) {
		super(request.loader, request.position, request.imageIndex);
		owner = request.loader;
		this.request = request;
		params = url;
	}
}
