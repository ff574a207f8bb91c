/*
 * Makes a held view click repeatedly: a press fires one click at once and posts repeatTask after
 * an initialDelay of 400 ms, while release or cancel removes pending posts and unpresses the view.
 */
package app.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.tasks.TaskRunnable;

public final class RepeatingClickTouchListener implements View.OnTouchListener {

    public final int initialDelay = 400;
    public final int repeatDelay = 100;
    /**
     * Created with the constructing thread's looper, so this listener must be built on a thread
     * that has a looper, normally the UI thread.
     */
    public final Handler handler = new Handler();

    public final View.OnClickListener clickListener;
    public final TaskRunnable repeatTask = new TaskRunnable(22, this);

    public View pressedView;

    public RepeatingClickTouchListener(final View.OnClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing first keeps a second press from leaving two posts queued.
                handler.removeCallbacks(repeatTask);
                handler.postDelayed(repeatTask, initialDelay);
                this.pressedView = v;
                v.setPressed(true);
                clickListener.onClick(v);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(repeatTask);
                this.pressedView.setPressed(false);
                this.pressedView = null;
                return true;
        }
        return false;
    }
}
