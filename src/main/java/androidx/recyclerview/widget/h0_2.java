package androidx.recyclerview.widget;

/**
 * Stand-in for a width and height pair (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public final class h0_2 {
    public final int a;
    public final int b;

    public h0_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
