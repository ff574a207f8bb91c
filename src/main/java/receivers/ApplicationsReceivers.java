package receivers;

/**
 * Receivers of the Applications app that other Seldelin apps address by class name.
 */
public final class ApplicationsReceivers {

	/** Receives com.seldelin.intent.action.applications.fetch.local.image (extract an app's icon). */
	public static final String FETCH_IMAGE_CLASS_NAME = ReceiverNames.RECEIVER_NAME;
}
