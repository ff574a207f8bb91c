package a5;

/**
 * Stand-in for Fresco's BitmapFrameCache (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface b_2 {
}
