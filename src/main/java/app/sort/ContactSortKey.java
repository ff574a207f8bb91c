package app.sort;

/**
 * A sort key: a lower type first, then a higher order first.
 */
public final class ContactSortKey {
    public int type;
    public int order;
}
