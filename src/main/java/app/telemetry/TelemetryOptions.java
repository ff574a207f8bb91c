package app.telemetry;

/**
 * The telemetry options MultiHolder kind 11 holds (reached by no job).
 */
public class TelemetryOptions {
}
