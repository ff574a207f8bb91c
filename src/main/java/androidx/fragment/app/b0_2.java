package androidx.fragment.app;

import android.os.Bundle;

/**
 * Stand-in for Fragment internals (a library internal that only the bundled library copies in
 * app.holder reach): only the members they use.
 */
public class b0_2 {
    /** The child fragment manager. */
    public s0_2 mChildFragmentManager = new s0_2();
    /** The saved state not yet restored. */
    public Bundle mSavedFragmentState;
    public s0_2 mFragmentManager;

    public s0_2 getParentFragmentManager() {
        return mFragmentManager;
    }
}
