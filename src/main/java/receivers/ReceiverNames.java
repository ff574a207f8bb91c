package receivers;

/**
 * Receivers of the Applications app that other Seldelin apps address by class name.
 */
public final class ReceiverNames {

	/** Receives com.seldelin.intent.action.applications.load (fill the applications list). */
	public static final String RECEIVER_NAME = "com.seldelin.applications.receiver.ApplicationsReceiver";
}
