package app.holder;

/**
 * Visits a part of a text; false stops the walk (the processing callback KeyPrefixFilter
 * implements).
 */
public interface Filter {
    boolean filter(CharSequence sequence, int start, int end, FilterState state);

    Object getResult();
}
