package app.supply;

/**
 * Supplies a value (Fresco's Supplier); reset drops any cached one.
 */
public interface ValueSupplier {
    Object get();

    void reset();
}
