/*
 * Two static helpers hand their arguments to com.facebook.imageutils.BitmapUtil and return its
 * result: the byte count of a width-by-height bitmap, and the byte count of one pixel.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * Fresco's BitmapUtil, handed on to com.facebook.imageutils.BitmapUtil.
 */
public final class BitmapUtil {
    public static int getSizeInBytes(int width, int height, Bitmap.Config config) {
        return com.facebook.imageutils.BitmapUtil.getSizeInByteForBitmap(width, height, config);
    }

    public static int getPixelSize(Bitmap.Config config) {
        return com.facebook.imageutils.BitmapUtil.getPixelSizeForBitmapConfig(config);
    }
}
