package androidx.recyclerview.widget;

/**
 * Stand-in for a width and height pair (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
