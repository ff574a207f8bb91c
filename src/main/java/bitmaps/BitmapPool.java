package bitmaps;

/**
 * Stand-in for Fresco's BitmapPool (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface BitmapPool extends g4.c_2 {
    /** A bitmap of at least the given size in bytes. */
    Object get(int size);
}
