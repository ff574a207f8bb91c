package callbacks;

/**
 * Accepts a value (androidx Consumer).
 */
public interface ValueConsumer {
    void accept(Object value);
}
