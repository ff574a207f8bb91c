package u0;

import java.util.ArrayList;

/**
 * Library internal: one callback entry of u0.d, with its listeners.
 */
public final class a_2 {
	public final ArrayList<Object> a = new ArrayList<>();
}
