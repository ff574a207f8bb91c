package image;

/**
 * Stand-in for Fresco's CloseableStaticBitmap; StaticBitmapImage is its one kind (a library
 * internal that only the bundled library copies reach): only the members they call.
 */
public abstract class CloseableStaticBitmap {
}
