package res;

/**
 * Styleable resource ids, taken from the generated R. Static but not final, so callers read the value
 * at run time.
 */
public abstract class StyleableResources {

    public static int[] FATextView = R.styleable.FATextView;

    public static int FATextView_faTextView_contentDescription = R.styleable.FATextView_faTextView_contentDescription;
}
