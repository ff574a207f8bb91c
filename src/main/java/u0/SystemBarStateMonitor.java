package u0;

import androidx.core.graphics.Insets;

import java.util.ArrayList;

/**
 * Library internal (the system bar state monitor of a later androidx.core), present only so that
 * CallbackAdapter's copy of its insets listener compiles: its callbacks and the last insets seen.
 */
public final class SystemBarStateMonitor {
	public final ArrayList<Object> callbacks = new ArrayList<>();
	public Insets insets = Insets.NONE;
	public Insets insetsIgnoringVisibility = Insets.NONE;
}
