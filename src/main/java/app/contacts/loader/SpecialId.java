/*
 * Pairs a long id with a label. Three shared constants use ids -1, -2 and -3 with null labels, and
 * callers can compare them by reference.
 */
package app.contacts.loader;

public final class SpecialId {
    public static final SpecialId INSERTED = new SpecialId(-1L, null);
    public static final SpecialId INSERT_FAILED = new SpecialId(-2L, null);
    public static final SpecialId NO_MATCH = new SpecialId(-3L, null);
    public final long id;
    public final String label;

    public SpecialId(final long id, final String label) {
        this.id = id;
        this.label = label;
    }
}
