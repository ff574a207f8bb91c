package app.animated;

import java.nio.ByteBuffer;

import image.ImageResult;
import options.ImageOptions;

/**
 * Factory that will decode animated images.
 */
public interface AnimatedImageFactory {
    ImageResult decodeNative(long nativePtr, int sizeInBytes, ImageOptions animatedImageOptions);

    ImageResult decodeByteBuffer(ByteBuffer byteBuffer, ImageOptions animatedImageOptions);
}
