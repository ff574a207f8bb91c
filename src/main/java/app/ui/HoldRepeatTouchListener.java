/*
 * Turns a press on a view into a repeating action on a BackSpaceEditTextLayout. A press starts a
 * single-thread scheduler that runs ActionRunnable at once and then every 150 ms, and release or
 * cancel stops it. The scheduler is stored in the layout's executor field, so this listener does
 * not start a second one while one is stored.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.holder.ActionRunnable;

import com.seldelin.shared.widget.BackSpaceEditTextLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class HoldRepeatTouchListener implements View.OnTouchListener {

    public final BackSpaceEditTextLayout editLayout;
    public boolean pressed;

    public HoldRepeatTouchListener(final BackSpaceEditTextLayout editLayout) {
        super();
        this.editLayout = editLayout;
        this.pressed = false;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (pressed) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    this.pressed = false;
                    // shutdownNow interrupts the running task and drops pending runs; clearing the
                    // field lets the next press create a fresh scheduler, since a shut-down
                    // executor cannot be reused.
                    ExecutorService executor = editLayout.executor;
                    if (executor != null) {
                        executor.shutdownNow();
                        editLayout.executor = null;
                    }
                }
                return true;
            }
        }
        this.pressed = true;
        try {
            if (editLayout.executor == null) {
                // repeat the action every 150 ms while held
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                editLayout.executor = executor;
                // The task runs on the scheduler's own thread, not the UI thread.
                executor.scheduleWithFixedDelay(new ActionRunnable(22, editLayout), 0L, 150L, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            // the repeater could not be started
        }
        return true;
    }
}
