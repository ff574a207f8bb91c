package x5;

import android.graphics.ColorSpace;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imageformat.ImageFormat;

/**
 * Stand-in for Fresco's EncodedImage (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public abstract class EncodedImage extends com.facebook.imagepipeline.image.EncodedImage {
    /** The image format. */
    public ImageFormat mImageFormat;
    public ColorSpace mColorSpace;
    /** Rotation angle, EXIF orientation, width and height. */
    public int mRotationAngle, mExifOrientation, mWidth, mHeight;
    /** The encoded bytes. */
    public CloseableReference<PooledByteBuffer> mPooledByteBufferRef;

    protected EncodedImage(CloseableReference<PooledByteBuffer> bytes) {
        super(bytes);
    }

    public static boolean isValid(EncodedImage image) {
        return image != null && image.isValid();
    }

    public static EncodedImage cloneOrNull(EncodedImage image) {
        return image == null ? null : image.cloneImage();
    }

    public abstract EncodedImage cloneImage();

    /** Parses the metadata if needed. */
    public abstract void parseMetadataIfNeeded();
}
