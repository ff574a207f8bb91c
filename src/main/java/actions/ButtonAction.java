package actions;

/**
 * The choice a dialog button stands for: index is the value stored when it is clicked.
 */
public final class ButtonAction {

	public final int index;

	public final int kind;

	public ButtonAction(int index, int kind) {
		this.index = index;
		this.kind = kind;
	}
}
