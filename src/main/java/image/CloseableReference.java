package image;

import com.facebook.imageformat.ImageFormat;

/**
 * An encoded image as app.media.AppUtils.calculateSampleSize reads it: its format and size, known
 * once its metadata is parsed.
 */
public class CloseableReference {

    public ImageFormat imageFormat = ImageFormat.UNKNOWN;
    public int width = -1;
    public int height = -1;

    public static boolean isValid(CloseableReference image) {
        return image != null;
    }

    public void parseMetadataIfNeeded() {
    }
}
