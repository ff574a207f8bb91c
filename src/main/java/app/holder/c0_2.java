package app.holder;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

/**
 * Stand-in for Fresco's DefaultImageDecoder (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public abstract class c0_2 {
    /** The platform decoder. */
    public Object h;
    /** The JPEG and GIF decoders. */
    public Object c, g;
    /** The image-decode listeners. */
    public Object i;

    /** Decodes a static image. */
    public abstract x5.c_2 b(x5.f image, ImageDecodeOptions options);
}
