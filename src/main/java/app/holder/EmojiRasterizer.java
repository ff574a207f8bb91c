package app.holder;

/**
 * One emoji of the metadata, with its cached flags (bit 0x4: already handled).
 */
public class EmojiRasterizer {
    public int cache;
}
