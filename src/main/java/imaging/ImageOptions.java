package imaging;

/**
 * Options for decoding images (BitmapHelper.defaultOptions).
 */
public class ImageOptions {
}
