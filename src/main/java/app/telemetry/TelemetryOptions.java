package app.telemetry;

/**
 * The telemetry options MultiHolder kind 11 holds.
 */
public class TelemetryOptions {
}
