package app.holder;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

/**
 * Stand-in for Fresco's DefaultImageDecoder (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public abstract class DefaultImageDecoder {
    /** The platform decoder. */
    public Object platformDecoder;
    /** The animated GIF and animated WebP decoders. */
    public Object animatedGifDecoder, animatedWebPDecoder;
    /** The image-decode listeners. */
    public Object listeners;

    /** Decodes a static image. */
    public abstract x5.CloseableImage decodeStaticImage(x5.EncodedImage image, ImageDecodeOptions options);
}
