package panels;

/**
 * A panel that a PanelCallback lays out (ActionRunnable 6).
 */
public interface Panel {
}
