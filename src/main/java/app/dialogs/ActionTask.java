package app.dialogs;

/**
 * An action run by a dialog button or a confirmation listener.
 */
public interface ActionTask {
	void perform();
}
