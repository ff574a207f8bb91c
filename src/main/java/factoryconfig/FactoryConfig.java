package factoryconfig;

/**
 * Stand-in for a Fresco animated-factory configuration (a library internal that only the bundled
 * library copies reach): only the members they call.
 */
public final class FactoryConfig {
}
