package w3;

/**
 * Stand-in for Fresco's SimpleCacheKey (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public class d implements a_2 {
    /** The key string. */
    public Object a;
}
