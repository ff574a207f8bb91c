package memorypool;

/**
 * Stand-in for Fresco's Pool (a library internal that only the bundled library copies reach): only
 * the members they call.
 */
public interface e_2 {
    Object get(int size);

    void g();
}
