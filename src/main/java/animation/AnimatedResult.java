package animation;

import image.DecodedImage;

/**
 * Stand-in for Fresco's CloseableAnimatedImage (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public final class AnimatedResult {
    public DecodedImage image;
    public boolean initialized;
}
