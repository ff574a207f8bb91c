package x5;

import android.graphics.ColorSpace;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.image.EncodedImage;

/**
 * Stand-in for Fresco's EncodedImage (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public abstract class f extends EncodedImage {
    /** The image format. */
    public ImageFormat g;
    public ColorSpace n;
    /** Width, height, rotation angle and EXIF orientation. */
    public int h, i, j, k;
    /** The encoded bytes. */
    public CloseableReference<PooledByteBuffer> c;

    protected f(CloseableReference<PooledByteBuffer> bytes) {
        super(bytes);
    }

    /** isValid */
    public static boolean o(f image) {
        return image != null && image.isValid();
    }

    /** cloneOrNull */
    public static f e(f image) {
        return image == null ? null : image.cloneImage();
    }

    public abstract f cloneImage();

    /** Parses the metadata if needed. */
    public abstract void q();

    public abstract void n();
}
