package u0;

import androidx.core.graphics.Insets;

import java.util.ArrayList;

/**
 * Library internal (the system bar state monitor of a later androidx.core), present only so that
 * CallbackAdapter's copy of its insets listener compiles: its callbacks and the last insets seen.
 */
public final class d {
	public final ArrayList<Object> b = new ArrayList<>();
	public Insets c = Insets.NONE;
	public Insets d = Insets.NONE;
}
