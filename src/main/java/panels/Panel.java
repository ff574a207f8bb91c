package panels;

/**
 * A panel that a PanelCallback lays out (ActionRunnable 6; reached by no job).
 */
public interface Panel {
}
