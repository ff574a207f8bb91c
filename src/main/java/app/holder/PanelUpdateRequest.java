package app.holder;

/**
 * A panel and its container handed to the panel callback (ActionRunnable 6).
 */
public final class PanelUpdateRequest {
    public Object callback;
    public Object panel;
    public Object container;
}
