package app.animation.frame;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Makes the handler on the main looper for a lazy value (kind 1, the only kind in use).
 */
public final class MainHandlerFactory implements Function0<Object> {
    public final int kind;

    public MainHandlerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
