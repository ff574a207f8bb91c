package app.ui.delegate;

/**
 * Stand-in for a Fresco cache that wraps a ValueDescriptor (a library internal that only the
 * bundled library copies reach): only the members they call.
 */
public class l_2 {
}
