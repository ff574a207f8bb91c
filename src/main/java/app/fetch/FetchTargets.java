package app.fetch;

import receivers.ReceiverNames;

/**
 * Receivers of the Applications app that other Seldelin apps address by class name.
 */
public final class FetchTargets {

	/** Receives com.seldelin.intent.action.applications.fetch (fetch an app's store details). */
	public static final String RECEIVER_CLASS = ReceiverNames.RECEIVER_NAME;
}
