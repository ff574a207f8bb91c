package text;

/**
 * Formats the message text of the standard dialogs. The text is shown as written, line breaks
 * included.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(String text) {
        return text;
    }
}
