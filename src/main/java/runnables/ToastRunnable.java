package runnables;

import android.widget.Toast;

import com.seldelin.shared.BaseApplication;

/**
 * Shows a toast; posted to the main thread by SharedHelpers.showToast when called from another thread.
 */
public final class ToastRunnable implements Runnable {

    public final CharSequence text;
    public final int duration;
    public final int kind;

    public ToastRunnable(CharSequence text, int duration, int kind) {
        this.text = text;
        this.duration = duration;
        this.kind = kind;
    }

    @Override
    public void run() {
        Toast.makeText(BaseApplication.instance, text, duration).show();
    }
}
