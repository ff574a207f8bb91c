package app.animated;

import java.nio.ByteBuffer;

import image.ImageResult;
import com.facebook.imagepipeline.common.ImageDecodeOptions;

/**
 * Factory that will decode animated images.
 */
public interface AnimatedImageFactory {
    ImageResult decodeNative(long nativePtr, int sizeInBytes, ImageDecodeOptions animatedImageOptions);

    ImageResult decodeByteBuffer(ByteBuffer byteBuffer, ImageDecodeOptions animatedImageOptions);
}
