/*
 * Builds Typefaces with the platform font and font family builders, reading font files either from
 * content URIs or from app resources. The multi-font entry points collect every usable font into
 * one family, skipping files that fail to open or parse. They then build a typeface with the style
 * of the member closest to the requested bold and italic bits. The fallback variant builds one
 * family per list entry, uses the first as primary and adds the rest as custom fallbacks. Two
 * inherited operations throw unconditionally, and the building methods return null on failure.
 */
package app.fonts.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import app.fonts.resources.FontFamilyInfo;
import app.fonts.resources.FontFileInfo;
import app.fonts.provider.FontInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class FontTypefaceApi29 extends android.support.v4.media.session.CompatHelpers {
    /**
     * Opens each URI read-only and adds a font with the entry's weight, slant and collection
     * index. An entry whose descriptor is null or that throws IOException is skipped. The builder
     * needs its first font at construction, so an empty array or no usable file returns null.
     */
    public static FontFamily buildFontFamily(
        FontInfo[] infoArray, ContentResolver resolver) {
        FontFamily.Builder builder = null;

        for (final FontInfo info : infoArray) {
            try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(
                info.uri, "r", null);) {
                if (pfd == null) {
                    continue;
                }

                final Font font = new Font.Builder(pfd)
                    .setWeight(info.weight)
                    .setSlant(info.italic ? FontStyle.FONT_SLANT_ITALIC :
                        FontStyle.FONT_SLANT_UPRIGHT)
                    .setTtcIndex(info.ttcIndex)
                    .build();

                if (builder == null) {
                    builder = new FontFamily.Builder(font);
                } else {
                    builder.addFont(font);
                }
            } catch (IOException e) {
                // ignore
            }
        }

        if (builder == null) {
            return null;
        }

        return builder.build();
    }

    /**
     * Weight difference counts one per 100 units, truncated, and a slant mismatch adds 2. For
     * example, 700 upright against 400 italic gives 300/100 + 2 = 5.
     */
    public static int styleDistance(FontStyle style1, FontStyle style2) {
        return Math.abs(style1.getWeight() - style2.getWeight()) / 100 +
            (style1.getSlant() == style2.getSlant() ? 0 : 2);
    }

    /**
     * Style bits map to weight 700 or 400 and to italic or upright, the lowest distance wins, and
     * ties keep the earlier font. For example, for BOLD with a 400 upright font (score 3) and a
     * 700 italic font (score 2), the italic one is chosen.
     */
    public static Font selectBestFont(FontFamily family, int style) {
        final FontStyle desiredStyle = new FontStyle(
            (style & Typeface.BOLD) != 0 ?
                FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
            (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC :
                FontStyle.FONT_SLANT_UPRIGHT);

        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(desiredStyle, bestFont.getStyle());

        for (int i = 1; i < family.getSize(); i++) {
            final Font currentFont = family.getFont(i);
            final int currentScore = styleDistance(
                desiredStyle, currentFont.getStyle());
            if (currentScore < bestScore) {
                bestFont = currentFont;
                bestScore = currentScore;
            }
        }

        return bestFont;
    }

    /**
     * Both of these operations throw unconditionally, so code here must use the other entry
     * points.
     */
    @Override
    public FontInfo findBestInfo(final FontInfo[] fonts, final int style) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromInputStream(final Context context, final InputStream stream) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    /**
     * Builds a one-font family from the resource and keeps that font's own style. path and style
     * are ignored, and any failure returns null.
     */
    @Override
    public Typeface createFromResourcesFontFile(final Context context, final Resources res,
                      final int resId, final String path, final int style) {
        try {
            final Font font = new Font.Builder(res, resId).build();
            final FontFamily family = new FontFamily.Builder(font).build();

            return new Typeface.CustomFallbackBuilder(family)
                .setStyle(font.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFontFamilyFilesResourceEntry(
        final Context context,
        final FontFamilyInfo familyInfo,
        final Resources resources,
        final int style) {
        try {
            FontFamily.Builder builder = null;

            // Each file adds its weight, slant, collection index and variation settings. A file
            // that throws IOException is skipped, but any other exception abandons the whole
            // family and returns null.
            for (final FontFileInfo fileInfo : familyInfo.files) {
                try {
                    final Font font = new Font.Builder(
                        resources, fileInfo.resourceId)
                        .setWeight(fileInfo.weight)
                        .setSlant(fileInfo.italic ?
                            FontStyle.FONT_SLANT_ITALIC :
                            FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(fileInfo.ttcIndex)
                        .setFontVariationSettings(
                            fileInfo.variationSettings).build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (final IOException e) {
                    // ignore
                }
            }

            if (builder == null) {
                return null;
            }

            final FontFamily family = builder.build();

            // The typeface's style comes from the family member nearest the requested style bits.
            return new Typeface.CustomFallbackBuilder(family)
                .setStyle(selectBestFont(family, style).getStyle()).build();
        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    public Typeface createFromFontInfo(Context context, FontInfo[] infoArray, int style) {
        final ContentResolver resolver = context.getContentResolver();

        // Exceptions from building or selecting are swallowed and reach the null return, the same
        // as an empty family.
        try {
            final FontFamily family = buildFontFamily(
                infoArray, resolver);
            if (family != null) {
                return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(selectBestFont(family, style).getStyle())
                    .build();
            }
        } catch (final Exception e) {
            // ignore
        }

        return null;
    }

    @Override
    public Typeface createFromFontInfoWithFallback(final Context context,
                      final List infoArrays,
                      final int style) {
        final ContentResolver resolver = context.getContentResolver();

        // If the first entry produces no family the result is null, and later entries that produce
        // none are dropped. An empty list throws from get(0), which is caught and also gives null.
        try {
            final FontFamily firstFamily = buildFontFamily(
                (FontInfo[]) infoArrays.get(0), resolver);
            if (firstFamily == null) {
                return null;
            }

            final Typeface.CustomFallbackBuilder builder =
                new Typeface.CustomFallbackBuilder(
                    firstFamily);

            for (int i = 1; i < infoArrays.size(); i++) {
                final FontFamily family = buildFontFamily(
                    (FontInfo[]) infoArrays.get(i), resolver);
                if (family != null) {
                    builder.addCustomFallback(family);
                }
            }

            // The style is matched only against the first family, never the fallbacks.
            return builder.setStyle(
                selectBestFont(firstFamily, style).getStyle()).build();
        } catch (final Exception e) {
            // ignore
        }

        return null;
    }
}
