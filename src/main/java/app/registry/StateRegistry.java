package app.registry;

/**
 * Stand-in for androidx SavedStateRegistry (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public final class StateRegistry {
}
