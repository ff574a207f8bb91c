package app.fonts.resources;

/**
 * A font family declared in resources (androidx FontResourcesParserCompat.FontFamilyFilesResourceEntry).
 */
public final class FontFamilyInfo {
    public final FontFileInfo[] files;

    public FontFamilyInfo(FontFileInfo[] files) {
        this.files = files;
    }
}
