package v5;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.QualityInfo;

/**
 * Stand-in for Fresco's ImageDecoder (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface ImageDecoder {
    x5.CloseableImage decode(x5.EncodedImage image, int length, QualityInfo qualityInfo, ImageDecodeOptions options);
}
