package app.contacts.loader;

/**
 * Sentinels use negative IDs and a null label. There is no equals override, so compare them by
 * reference.
 */
public final class SpecialId {
    public static final SpecialId MISSING_ID = new SpecialId(-1L, null);
    public static final SpecialId PENDING_ID = new SpecialId(-2L, null);
    public static final SpecialId ERROR_ID = new SpecialId(-3L, null);
    public final long id;
    public final String label;

    public SpecialId(final long id, final String label) {
        this.id = id;
        this.label = label;
    }
}
