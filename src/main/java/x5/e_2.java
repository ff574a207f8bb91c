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
public class e_2 extends a_2 {
    public static Object n;

    public final CloseableReference<Bitmap> bitmapReference;
    public final QualityInfo qualityInfo;
    public final int width;
    public final int height;
    /** The extras. */
    public final Map<String, Object> c = new HashMap<>();

    public e_2(CloseableReference<Bitmap> bitmapReference, QualityInfo qualityInfo, int width, int height) {
        this.bitmapReference = bitmapReference;
        this.qualityInfo = qualityInfo;
        this.width = width;
        this.height = height;
    }
}
