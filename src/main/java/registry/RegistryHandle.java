package registry;

import app.holder.MultiHolder;

/**
 * Stand-in for a registry entry handle (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public class RegistryHandle {
    public final Object lock = new Object();
    public MultiHolder entry;
}
