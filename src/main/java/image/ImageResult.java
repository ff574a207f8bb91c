package image;

/**
 * Stand-in for Fresco's AnimatedImage (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface ImageResult {
}
