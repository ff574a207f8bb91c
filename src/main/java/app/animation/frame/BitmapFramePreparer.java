package app.animation.frame;

/**
 * Stand-in for Fresco's BitmapFramePreparer (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public interface BitmapFramePreparer {
}
