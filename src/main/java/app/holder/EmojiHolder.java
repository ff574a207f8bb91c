package app.holder;

/**
 * The configured emoji support (emoji2's EmojiCompat) that StartupTask 0 loads; the app configures
 * none, so instance stays null.
 */
public final class EmojiHolder {
    public static volatile EmojiHolder instance;

    public static EmojiHolder getInstance() {
        return instance;
    }

    public void load() {
    }
}
