package images;

/**
 * A finished image load, as its callbacks get it beside the image.
 */
public interface ImageLoadResult {
}
