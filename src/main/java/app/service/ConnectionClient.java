package app.service;

/**
 * The Play services connection client that StartupTask(ConnectionClient) takes (reached by no job).
 */
public class ConnectionClient {
}
