package z5;

import android.graphics.Bitmap;

/**
 * Stand-in for Fresco's BitmapCounter (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface c_2 {
    /** Counts the bitmap as released. */
    void a(Bitmap bitmap);
}
