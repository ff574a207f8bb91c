package drag;

/**
 * Stand-in for androidx ViewDragHelper (a library internal that only the bundled library copies
 * reach): only the members they call.
 */
public interface DragHelper {
    boolean continueSettling();
}
