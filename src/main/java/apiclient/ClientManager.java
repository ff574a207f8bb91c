package apiclient;

import java.util.Map;

/**
 * Stand-in for GMS GoogleApiManager (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public class ClientManager {
    public Map clients;
}
