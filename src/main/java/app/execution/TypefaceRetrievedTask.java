/*
 * Delivers a typeface to a font callback when run, so the executor that runs the task decides the
 * thread.
 */
package app.execution;

import android.graphics.Typeface;

import app.fonts.FontCallback;

/**
 * Hands a retrieved typeface to its font callback (MultiHolder's font-request copy).
 */
public final class TypefaceRetrievedTask implements Runnable {
    public final int kind;
    public final Object callback;
    public final Object typeface;

    public TypefaceRetrievedTask(int kind, Object callback, Object typeface) {
        this.kind = kind;
        this.callback = callback;
        this.typeface = typeface;
    }

    /**
     * Both casts throw ClassCastException if the stored objects are of other types.
     */
    @Override
    public void run() {
        ((FontCallback) callback).onFontRetrieved((Typeface) typeface);
    }
}
