package image;

import references.CloseableFrameImage;

/**
 * Stand-in for Fresco's DefaultCloseableStaticBitmap (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public class StaticBitmapImage extends CloseableStaticBitmap {
    public CloseableFrameImage bitmapReference;
}
