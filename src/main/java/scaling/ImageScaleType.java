package scaling;

/**
 * How an image is scaled into its bounds; the values are in ScaleTypes.
 */
public final class ImageScaleType {
    public final String name;

    public ImageScaleType(String name) {
        this.name = name;
    }
}
