package android.support.v4.media.session;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;

import java.io.InputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.fonts.provider.FontInfo;
import app.fonts.resources.FontFamilyInfo;

/**
 * Small view and compat helpers. shadeOddRows: list rows alternate their background, even rows
 * clear and odd rows lightly shaded.
 */
public class CompatHelpers {
    /** The emoji font loader of the font-request config (createEmojiCompatConfig). */
    public Object loader;

    /**
     * The emoji font-request config of the device (emoji2's DefaultEmojiCompatConfig), or null:
     * the app names no downloadable emoji font request, so there is none.
     */
    public static CompatHelpers createEmojiCompatConfig(Context context) {
        return null;
    }

    public static void shadeOddRows(View view, BooleanSupplier isEven) {
        view.setBackgroundColor(isEven.getAsBoolean() ? 0x00000000 : 0x14000000);
    }

    // androidx core's TypefaceCompatBaseImpl: typefaces from provider fonts, resource fonts and
    // streams. This base builds none; app.fonts.compat.FontTypefaceApi29 is the implementation.

    /** The best match of the fonts for the style. */
    public FontInfo findBestInfo(FontInfo[] fonts, int style) {
        return null;
    }

    public Typeface createFromInputStream(Context context, InputStream stream) {
        return null;
    }

    public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
        return null;
    }

    public Typeface createFromFontFamilyFilesResourceEntry(Context context, FontFamilyInfo familyInfo, Resources resources, int style) {
        return null;
    }

    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        return null;
    }

    /** createFromFontInfoWithFallback: the first array is the primary family. */
    public Typeface createFromFontInfoWithFallback(Context context, List fonts, int style) {
        return null;
    }
}
