package u0;

import java.util.ArrayList;

/**
 * Library internal: one callback entry of SystemBarStateMonitor, with its listeners.
 */
public final class CallbackEntry {
	public final ArrayList<Object> listeners = new ArrayList<>();
}
