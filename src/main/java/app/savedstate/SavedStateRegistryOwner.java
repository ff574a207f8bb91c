/*
 * A LifecycleOwner that also exposes a StateRegistry for saved state.
 */
package app.savedstate;

import androidx.lifecycle.LifecycleOwner;

import app.registry.StateRegistry;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    StateRegistry getSavedStateRegistry();
}
