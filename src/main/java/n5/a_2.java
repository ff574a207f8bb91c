package n5;

/**
 * Stand-in for Fresco's AnimatedDrawableBackend (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public interface a_2 {
}
