package app.menu;

/**
 * The menu type of MultiHolder's action-mode copy.
 */
public interface MenuImpl {
}
