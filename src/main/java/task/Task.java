/*
 * Completable result holder. A task completes at most once, through trySetResult, trySetCancelled
 * or forError, each of which checks and sets completed under lock, wakes waiters on lock, and then
 * runs the queued continuations while still holding lock. call runs a Callable on an executor
 * through a TaskRunnable that completes the delegate's task. CACHED_TRUE and CACHED_FALSE are
 * already completed once class initialization ends.
 */
package task;

import bolts.ExecutorException;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.ui.delegate.TypedDelegate;

public final class Task {
    public static final DispatchExecutor BACKGROUND_EXECUTOR;

    public static final Task CACHED_FALSE;
    public static final Task CACHED_TRUE;

    /**
     * completed is set together with result, error or cancelled, and all of them are written only
     * under lock.
     */
    public boolean completed;
    public Exception error;
    public final Object lock = new Object();
    public ArrayList continuations =
            new ArrayList();
    public boolean cancelled;
    public Object result;

    static {
        TaskExecutors taskExecutors =
                TaskExecutors.INSTANCE;
        ExecutorService executorService = taskExecutors.executorService;
        BACKGROUND_EXECUTOR = taskExecutors.backgroundExecutor;
        MainThreadExecutor mainThreadExecutor =
                TaskExecutorConfig.INSTANCE.mainThreadExecutor;
        new Task(null);
        CACHED_TRUE = new Task(Boolean.TRUE);
        CACHED_FALSE = new Task(Boolean.FALSE);
        new Task(0);
    }

    public Task() {
        super();
    }

    public Task(int unused) {
        trySetCancelled();
    }

    public Task(Boolean result) {
        super();
        trySetResult(result);
    }

    /**
     * Returns delegate.target, which TaskRunnable also reads as the task to complete. The task may
     * already be complete on return, because the background executor runs the callable inline on
     * this thread unless nesting is deep. An executor that throws on submit becomes an
     * ExecutorException on the delegate.
     */
    public static Task call(
            Callable callable,
            Executor executor) {
        TypedDelegate delegate =
                new TypedDelegate(26);
        try {
            executor.execute(new TaskRunnable(0,
                    delegate, callable));
        }
        catch (Exception e) {
            delegate.setException(new ExecutorException(e));
        }
        return (Task) delegate.target;
    }

    /**
     * A null error still completes the task, but isFaulted then reports false.
     */
    public static Task forError(Exception error) {
        Task task = new Task();
        Object lock = task.lock;
        synchronized (lock) {
            if (task.completed) {
                throw new IllegalStateException(
                        "Cannot set the error on a completed task.");
            }
            task.completed = true;
            task.error = error;
            task.lock.notifyAll();
            task.runContinuations();
            return task;
        }
    }

    public final Exception getError() {
        Object lock = this.lock;
        synchronized (lock) {
            return this.error;
        }
    }

    public final boolean isFaulted() {
        Object lock = this.lock;
        synchronized (lock) {
            return this.getError() != null;
        }
    }

    /**
     * Runs under lock, so continuations run on the completing thread while it holds the lock, and
     * checked exceptions are wrapped in RuntimeException. A throwing continuation stops the rest,
     * and the exception reaches the setter after the state is already set, leaving continuations
     * non-null. Otherwise the list is dropped afterwards.
     */
    public final void runContinuations() {
        Object lock = this.lock;
        synchronized (lock) {
            ArrayList continuations = this.continuations;
            for (Object item : continuations) {
                Continuation continuation =
                        (Continuation) item;
                try {
                    continuation.onComplete(this);
                }
                catch (RuntimeException e) {
                    throw e;
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            this.continuations = null;
        }
    }

    public final boolean trySetCancelled() {
        Object lock = this.lock;
        synchronized (lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.cancelled = true;
            this.lock.notifyAll();
            this.runContinuations();
            return true;
        }
    }

    /**
     * Returns false without any change if the task is already completed, which TaskRunnable turns
     * into an IllegalStateException. The value may be null.
     */
    public final boolean trySetResult(Object value) {
        Object lock = this.lock;
        synchronized (lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.result = value;
            this.lock.notifyAll();
            this.runContinuations();
            return true;
        }
    }
}
