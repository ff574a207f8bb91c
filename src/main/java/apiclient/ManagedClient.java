package apiclient;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for a client of GMS GoogleApiManager (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public interface ManagedClient {
    void onConnectionFailed(ConnectionResult result, Exception exception);
}
