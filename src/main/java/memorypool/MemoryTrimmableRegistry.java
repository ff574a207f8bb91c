package memorypool;

/**
 * Stand-in for Fresco's MemoryTrimmableRegistry (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public interface MemoryTrimmableRegistry {
}
