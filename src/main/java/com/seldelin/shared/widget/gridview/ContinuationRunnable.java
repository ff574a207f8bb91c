package com.seldelin.shared.widget.gridview;

import app.ui.delegate.TypedDelegate;

import task.Continuation;
import task.Task;

/**
 * Runs a continuation for a completed task, then completes the delegate's task (Bolts
 * Task.completeImmediately): with no result when the continuation returns, with its exception
 * when it throws.
 */
public final class ContinuationRunnable implements Runnable {
    public final TypedDelegate delegate;
    public final Continuation continuation;
    public final Task task;

    public ContinuationRunnable(TypedDelegate delegate, Continuation continuation, Task task) {
        this.delegate = delegate;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            continuation.onComplete(task);
        } catch (Exception e) {
            delegate.setException(e);
            return;
        }
        ((Task) delegate.target).trySetResult(null);
    }
}
