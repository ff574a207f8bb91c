/*
 * Holds process-wide GIF and WebP decoder factories and wraps a decoded animated image into an
 * AnimatedResult. Both factories are built once, during class initialization, by reflectively
 * instantiating the image class and casting it. createImage builds a DecodedImage, releases that
 * wrapper's references, and returns a second DecodedImage copied from it inside a result marked
 * initialized.
 */
package app.animated;

import com.facebook.animated.gif.GifImage;
import com.facebook.animated.webp.WebPImage;

import animation.AnimatedResult;
import factoryconfig.FactoryConfig;
import factorysettings.FactorySettings;
import image.DecodedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import references.CloseableFrameImage;

public final class AnimatedImageFactories {

    /**
     * Either field is null when reflective creation or the cast throws, so callers must check
     * before use.
     */
    public static final AnimatedImageFactory gifFactory = createGifFactory();
    public static final AnimatedImageFactory webpFactory = createWebpFactory();

    public AnimatedImageFactories(FactoryConfig config, FactorySettings settings, boolean enabled) {
    }

    private static AnimatedImageFactory createGifFactory() {
        AnimatedImageFactory factory;

        try {
            factory = (AnimatedImageFactory) GifImage.class.newInstance();
        } catch (Throwable e) {
            // Catching Throwable means linkage errors, not just exceptions, turn into a null
            // factory.
            factory = null;
        }

        return factory;
    }

    private static AnimatedImageFactory createWebpFactory() {
        AnimatedImageFactory factory;

        try {
            factory = (AnimatedImageFactory) WebPImage.class.newInstance();
        } catch (Throwable e) {
            factory = null;
        }

        return factory;
    }

    public static AnimatedResult createImage(String fileName, ImageDecodeOptions imageOptions, AnimatedImage imageResult) {
        AnimatedResult result;
        DecodedImage front;

        // Dereferencing the options throws NullPointerException for null options, before any image
        // is wrapped.
        imageOptions.getClass();
        front = new DecodedImage(imageResult);
        front.imageReference = null;
        front.previewReference = null;
        front.sourceUri = fileName;

        DecodedImage decodedImage;
        try {
            decodedImage = new DecodedImage(front);
        } finally {
            CloseableFrameImage.close(front.imageReference);
            front.imageReference = null;
            CloseableFrameImage.closeAll(front.previewReference);
            front.previewReference = null;
        }

        result = new AnimatedResult();
        result.image = decodedImage;
        result.initialized = true;
        return result;
    }
}
