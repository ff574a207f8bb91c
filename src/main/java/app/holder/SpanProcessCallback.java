package app.holder;

/**
 * Visits the emoji found in a text (emoji2's processing callback, as MultiHolder's copy implements
 * it); false stops the walk.
 */
public interface SpanProcessCallback {
    boolean handleSpan(CharSequence source, int start, int end, EmojiRasterizer span);

    Object getResult();
}
