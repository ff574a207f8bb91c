/*
 * Decodes animated image data, either from native memory or from a ByteBuffer, with
 * caller-supplied decode options.
 */
package app.animated;

import java.nio.ByteBuffer;

import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.common.ImageDecodeOptions;

/**
 * Factory that will decode animated images.
 */
public interface AnimatedImageFactory {
    /**
     * nativePtr and sizeInBytes describe the encoded bytes.
     */
    AnimatedImage decodeNative(long nativePtr, int sizeInBytes, ImageDecodeOptions animatedImageOptions);

    AnimatedImage decodeByteBuffer(ByteBuffer byteBuffer, ImageDecodeOptions animatedImageOptions);
}
