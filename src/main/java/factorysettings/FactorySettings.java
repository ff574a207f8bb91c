package factorysettings;

/**
 * Stand-in for a Fresco animated-factory setting (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public final class FactorySettings {
}
