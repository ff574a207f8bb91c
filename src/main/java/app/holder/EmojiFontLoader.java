package app.holder;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.fonts.provider.FontInfo;
import app.launcher.MetadataRepoLoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the emoji font from a font provider on its executor (ActionRunnable 0) and reports to the
 * callback (emoji2's FontRequestMetadataLoader). Nothing in the app starts it.
 */
public final class EmojiFontLoader implements StartupInitializer {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public MetadataRepoLoaderCallback callback;
    public ThreadPoolExecutor executor;

    public EmojiFontLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void initialize(MetadataRepoLoaderCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
        executor.execute(new ActionRunnable(0, this));
    }

    /** The first font of the request; a failed fetch gives its status as the result code. */
    public FontInfo fetchFonts() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK || result.getFonts().length == 0) {
            return new FontInfo(null, 0, 400, false, result.getStatusCode() == 0 ? 1 : result.getStatusCode());
        }
        FontsContractCompat.FontInfo font = result.getFonts()[0];
        return new FontInfo(font.getUri(), font.getTtcIndex(), font.getWeight(), font.isItalic(), font.getResultCode());
    }

    public void finish() {
        synchronized (lock) {
            callback = null;
        }
    }
}
