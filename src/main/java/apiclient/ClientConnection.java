package apiclient;

import java.util.Set;

import accounts.AccountAccessor;

/**
 * Stand-in for a GMS GoogleApiManager connection (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public class ClientConnection {
    public ClientManager manager;
    public com.google.android.gms.common.api.a_2 client;
    public Object key;
    public boolean ready;
    public AccountAccessor accountAccessor;
    public Set scopes;
}
