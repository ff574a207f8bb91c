package app.execution;

import android.graphics.Typeface;

import app.fonts.FontCallback;

/**
 * Hands a retrieved typeface to its font callback (MultiHolder's font-request copy; reached by no
 * job).
 */
public final class ArgsRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ArgsRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((FontCallback) first).onFontRetrieved((Typeface) second);
    }
}
