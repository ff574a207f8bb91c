package app.menu;

/**
 * The menu type of MultiHolder's action-mode copy (reached by no job).
 */
public interface MenuImpl {
}
