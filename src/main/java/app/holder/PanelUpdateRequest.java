package app.holder;

/**
 * A panel and its container handed to the panel callback (ActionRunnable 6; reached by no job).
 */
public final class PanelUpdateRequest {
    public Object callback;
    public Object panel;
    public Object container;
}
