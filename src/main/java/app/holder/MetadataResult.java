package app.holder;

import android.graphics.Typeface;

import metadata.Mp4MetadataAtom;

/**
 * The loaded emoji font: its typeface and metadata (emoji2's MetadataRepo).
 */
public final class MetadataResult {
    public final Typeface typeface;
    public final Mp4MetadataAtom metadata;

    public MetadataResult(Typeface typeface, Mp4MetadataAtom metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
