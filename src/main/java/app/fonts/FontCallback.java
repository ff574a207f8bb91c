package app.fonts;

import android.graphics.Typeface;

/**
 * Receives a loaded font (androidx ResourcesCompat.FontCallback).
 */
public interface FontCallback {
    void onFontRetrieved(Typeface typeface);
}
