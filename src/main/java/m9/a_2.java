package m9;

/**
 * Stand-in for androidx.webkit's BoundaryInterfaceReflectionUtil (a library internal that only the bundled library copies reach): only the members they call.
 */
public final class a_2 {
}
