package v5;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.QualityInfo;

/**
 * Stand-in for Fresco's ImageDecoder (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface a_2 {
    x5.c_2 h(x5.f image, int length, QualityInfo qualityInfo, ImageDecodeOptions options);
}
