package app.fontrequest;

import android.graphics.Typeface;

/**
 * The outcome of a font request: code 0 and the typeface, or a failure code.
 */
public final class TypefaceResult {
    public int resultCode;
    public Typeface typeface;
}
