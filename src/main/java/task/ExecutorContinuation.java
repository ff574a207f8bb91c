/*
 * Continuation that, when a task completes, schedules a ContinuationRunnable on the given
 * executor, carrying the source delegate, the wrapped continuation and the task, instead of
 * calling the continuation directly.
 */
package task;

import bolts.ExecutorException;

import java.util.concurrent.Executor;

import app.ui.delegate.TypedDelegate;

import com.seldelin.shared.widget.gridview.ContinuationRunnable;

public final class ExecutorContinuation implements Continuation {
    public final TypedDelegate source;
    public final Continuation continuation;
    public final Executor executor;

    public ExecutorContinuation(
            TypedDelegate delegate,
            Continuation continuation,
            Executor executor) {
        super();
        this.source = delegate;
        this.continuation = continuation;
        this.executor = executor;
    }
    @Override
    public final void onComplete(Task task) {
        TypedDelegate delegate = this.source;
        Continuation continuaton = this.continuation;
        Executor executor = this.executor;
        try {
            executor.execute(new ContinuationRunnable(
                    delegate,
                    continuaton, task));
        }
        catch (Exception e) {
            // If the executor rejects the work, for example a DispatchExecutor whose Handler is
            // quitting, the failure becomes an ExecutorException set on the delegate rather than
            // propagating into the completing task.
            delegate.setException(new ExecutorException(e));
        }
    }
}
