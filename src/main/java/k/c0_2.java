package k;

/**
 * Stand-in for AppCompat's SubMenuBuilder (a library internal that only the bundled library copies reach): only the members they call.
 */
public abstract class c0_2 extends k_2 {
    /** The parent menu. */
    public k_2 E;
    /** The item that opens this submenu. */
    public m_2 F;
}
