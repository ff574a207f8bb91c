package a6;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import com.facebook.common.references.CloseableReference;

/**
 * Stand-in for Fresco's PlatformDecoder (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface PlatformDecoder {
    /** Decodes the image to a bitmap reference. */
    CloseableReference<Bitmap> decodeJPEGFromEncodedImageWithColorSpace(x5.EncodedImage image, Bitmap.Config config, int length, ColorSpace colorSpace);
}
