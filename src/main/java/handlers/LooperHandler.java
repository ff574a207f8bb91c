package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper; kind and async are kept for the callers that passed them.
 */
public class LooperHandler extends Handler {
    public final int kind;
    public final boolean async;

    public LooperHandler(Looper looper, int kind, boolean async) {
        super(looper);
        this.kind = kind;
        this.async = async;
    }
}
