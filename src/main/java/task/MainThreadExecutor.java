/*
 * Executor that posts each command to the main looper through a new Handler and ignores whether
 * the post was accepted.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
