package sheets;

/**
 * Keeps a side sheet settling toward its target state (ActionRunnable 16).
 */
public class SheetSettleRunnable {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void settleTo(int state) {
        targetState = state;
        posted = true;
    }
}
