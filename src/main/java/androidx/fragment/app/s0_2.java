package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

import app.holder.MultiHolder;

import java.util.ArrayList;

/**
 * Stand-in for FragmentManager internals (a library internal that only the bundled library copies
 * in app.holder reach): only the members they use.
 */
public class s0_2 {
    /** The parent fragment. */
    public b0_2 mParent;
    public Host mHost = new Host();
    /** The lifecycle callbacks dispatcher. */
    public MultiHolder mLifecycleCallbacksDispatcher;
    public final ArrayList<Object> n = new ArrayList<>();
    public State state = new State();

    public static class Host {
        public Context mContext;
    }

    public static class State {
        public Bundle saved;

        public void setSaved(Bundle state) {
            saved = state;
        }
    }
}
