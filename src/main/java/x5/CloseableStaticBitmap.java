package x5;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.QualityInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Fresco's CloseableStaticBitmap (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public class CloseableStaticBitmap extends BaseCloseableImage {
    public final CloseableReference<Bitmap> bitmapReference;
    public final QualityInfo qualityInfo;
    public final int rotationAngle;
    public final int exifOrientation;
    /** The extras. */
    public final Map<String, Object> mExtras = new HashMap<>();

    public CloseableStaticBitmap(CloseableReference<Bitmap> bitmapReference, QualityInfo qualityInfo, int rotationAngle, int exifOrientation) {
        this.bitmapReference = bitmapReference;
        this.qualityInfo = qualityInfo;
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;
    }
}
