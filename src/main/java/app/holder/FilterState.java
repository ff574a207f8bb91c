package app.holder;

/**
 * The flags of the part a Filter visits.
 */
public class FilterState {
    public int flags;
}
