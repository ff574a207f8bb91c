package r0;

/**
 * Stand-in for androidx core's WindowInsetsCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public class o1 {
    public k1_2 a;

    /** The bottom system-window inset. */
    public int a() {
        return a.k().bottom;
    }

    /** The left system-window inset. */
    public int b() {
        return a.k().left;
    }

    /** The right system-window inset. */
    public int c() {
        return a.k().right;
    }

    /** The top system-window inset. */
    public int d() {
        return a.k().top;
    }

    public int getBottomInset() {
        return a();
    }

    public int getLeftInset() {
        return b();
    }

    public int getRightInset() {
        return c();
    }
}
