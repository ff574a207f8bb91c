package x5;

/**
 * Stand-in for Fresco's CloseableImage (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public abstract class CloseableImage {
}
