package options;

/**
 * Stand-in for Fresco's ImageDecodeOptions (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public final class ImageOptions {
}
