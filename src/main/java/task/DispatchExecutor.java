/*
 * Executor whose behaviour is fixed by mode. Mode 0 runs work inline on the calling thread while a
 * per-thread nesting depth stays small, mode 1 posts to the main looper, and mode 2 posts to a
 * given Handler. The state field holds each mode's object, and for mode 0 the creator must assign
 * a ThreadLocal depth counter before the first execute.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import handlers.LooperHandler;

public final class DispatchExecutor implements Executor {
    // 0: runs inline while the nesting depth allows it, 1: posts to the main looper, 2: posts to the given handler
    public final int mode;
    public Object state;

    public DispatchExecutor(Handler handler) {
        super();
        this.mode = 2;
        this.state = handler;
    }

    /**
     * Only mode 1 builds its state here. Mode 0 leaves state null, so execute fails until a
     * ThreadLocal is assigned, as TaskExecutors does.
     */
    public DispatchExecutor(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.state = new LooperHandler(
                        Looper.getMainLooper(), 2, false);
                Looper.getMainLooper();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the thread's entry once the depth falls back to 0, rather than storing 0.
     */
    public void decrementDepth() {
        ThreadLocal<Integer> threadLocal = (ThreadLocal) this.state;
        Integer integer = threadLocal.get();
        if (integer == null) {
            integer = 0;
        }
        int newDepth = integer - 1;
        if (newDepth == 0) {
            threadLocal.remove();
        } else {
            threadLocal.set(newDepth);
        }
    }

    @Override
    public void execute(Runnable runnable) {
        switch (mode) {
            case 0: {
                ThreadLocal<Integer> threadLocal = (ThreadLocal) this.state;
                Integer depth = threadLocal.get();
                if (depth == null) {
                    depth = 0;
                }
                // Each nested execute on the same thread raises the depth, so calls 1 to 15 run
                // inline and the 16th goes to the shared pool. The finally block restores the
                // depth even when run throws.
                int newDepth = depth + 1;
                threadLocal.set(newDepth);
                try {
                    // too deep a nesting is handed off to the pool
                    if (newDepth <= 15) {
                        runnable.run();
                    } else {
                        TaskExecutors.INSTANCE.executorService.execute(runnable);
                    }
                }
                finally {
                    decrementDepth();
                }
                return;
            }
            case 1: {
                ((LooperHandler)this.state).post(runnable);
                return;
            }
            default: {
                Handler handler = (Handler)this.state;
                Objects.requireNonNull(runnable);
                // Handler.post returns false when its looper is quitting, and that is reported
                // here as a RejectedExecutionException.
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
            }
        }
    }
}
