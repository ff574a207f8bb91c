package app.frames;

/**
 * The frame reference that MultiHolder kind 16 holds (reached by no job).
 */
public class BitmapReference {
}
