/*
 * Exposes the saved-state library's view-tree owner tag id as a field.
 */
package app.savedstate;

import androidx.savedstate.R;

public abstract class SavedStateIds {
    public static int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
}
