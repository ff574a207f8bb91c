package app.frames;

/**
 * The frame reference that MultiHolder kind 16 holds.
 */
public class BitmapReference {
}
