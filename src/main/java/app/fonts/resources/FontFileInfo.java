/*
 * Records a resource font file's id and style as values fixed by the constructor.
 */
package app.fonts.resources;

/**
 * One font file of a resource font family (androidx FontResourcesParserCompat.FontFileResourceEntry).
 */
public final class FontFileInfo {
    public final int resourceId;
    public final int weight;
    public final boolean italic;
    /**
     * Selects one face inside a TrueType collection file; 0 picks the first face.
     */
    public final int ttcIndex;
    public final String variationSettings;

    public FontFileInfo(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
        this.resourceId = resourceId;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
        this.variationSettings = variationSettings;
    }
}
