package app.tasks;

import app.ui.RepeatingClickTouchListener;

/**
 * The repeat task of {@link RepeatingClickTouchListener} (kind 22): clicks the pressed view once
 * more and posts itself again after the listener's repeatDelay, until the listener removes it on
 * release or cancel.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        final RepeatingClickTouchListener listener = (RepeatingClickTouchListener) target;
        listener.clickListener.onClick(listener.pressedView);
        listener.handler.postDelayed(this, listener.repeatDelay);
    }
}
