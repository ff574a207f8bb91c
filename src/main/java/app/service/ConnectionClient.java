package app.service;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Play services connection client that StartupTask(ConnectionClient) takes and tells of a
 * failed connection.
 */
public abstract class ConnectionClient implements GoogleApiClient.OnConnectionFailedListener {
}
