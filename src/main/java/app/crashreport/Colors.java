package app.crashreport;

/**
 * Colour resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class Colors {

    public static int highlight_focused = R.color.highlight_focused;
}
