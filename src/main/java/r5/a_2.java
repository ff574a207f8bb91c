package r5;

import android.graphics.Bitmap;

/**
 * Stand-in for Fresco's ImageDecodeOptions (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public class a_2 {
    public Bitmap.Config a;
}
