package apiclient;

import java.util.Set;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

/**
 * Stand-in for a GMS GoogleApiManager connection (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public class ClientConnection {
    public ClientManager manager;
    public Api.Client client;
    public Object key;
    public boolean ready;
    public IAccountAccessor accountAccessor;
    public Set scopes;
}
