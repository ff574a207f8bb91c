package k;

/**
 * Stand-in for AppCompat's MenuItemImpl (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class m_2 {
    /** The item id. */
    public int c;
}
