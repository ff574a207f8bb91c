package app.ui.delegate;

/**
 * The link handler that the agreement dialog is given: its presence turns the message's links
 * into {@link app.ui.WebLinkSpan}s, which open them themselves.
 */
public final class LinkHandler {
}
