/*
 * Contract for a component that supplies its state as a Bundle.
 */
package app.savedstate;

import android.os.Bundle;

public interface SavedStateProvider {
    Bundle getSavedState();
}
