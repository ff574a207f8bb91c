package r0;

/**
 * Stand-in for androidx core's ContentInfoCompat (a library internal that only the bundled library copies reach): only the members they call.
 */
public final class ContentInfoCompat {
    public final Compat mCompat;

    public ContentInfoCompat(Compat compat) {
        this.mCompat = compat;
    }
}
