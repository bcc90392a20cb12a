/*
 * Reports each item's image count and the URL of each image by index.
 */
package imageloader;

/**
 * A list adapter whose items show images, each at a URL.
 */
public interface ImageAdapter {
	int getImageCountForItem(int position);

	String getImageURL(int position, int image);
}
