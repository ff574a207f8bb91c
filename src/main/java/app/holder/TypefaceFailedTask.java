package app.holder;

import app.fonts.FontCallback;

/**
 * Reports a failed font request to its callback, which gets no typeface (MultiHolder's
 * font-request copy).
 */
public final class TypefaceFailedTask implements Runnable {
    public final FontCallback callback;
    public final int resultCode;
    public final int kind;

    public TypefaceFailedTask(FontCallback callback, int resultCode, int kind) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onFontRetrieved(null);
    }
}
