package registry;

/**
 * Stand-in for a registry key (a library internal that only the bundled library copies reach):
 * only the members they call.
 */
public interface RegistryKey {
}
