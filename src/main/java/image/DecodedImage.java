package image;

import com.facebook.imagepipeline.animated.base.AnimatedImage;

import java.util.List;

import references.CloseableFrameImage;

/**
 * Stand-in for Fresco's AnimatedImageResult and its builder (a library internal that only the
 * bundled library copies reach): only the members they call.
 */
public class DecodedImage {
    public final AnimatedImage image;
    public CloseableFrameImage imageReference;
    public List previewReference;
    public String sourceUri;

    public DecodedImage(AnimatedImage image) {
        this.image = image;
    }

    /** Takes over the builder's image and references. */
    public DecodedImage(DecodedImage builder) {
        this.image = builder.image;
        this.imageReference = CloseableFrameImage.cloneOrNull(builder.imageReference);
        this.previewReference = builder.previewReference;
        this.sourceUri = builder.sourceUri;
    }
}
