/*
 * Wraps a loader callback so the executor is shut down once the wrapped callback returns, whether
 * it got success or failure.
 */
package app.holder;

import app.launcher.MetadataRepoLoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownCallback extends MetadataRepoLoaderCallback {
    public final MetadataRepoLoaderCallback delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownCallback(MetadataRepoLoaderCallback delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onSuccess(MetadataResult result) {
        ThreadPoolExecutor pool = this.executor;

        // The finally block shuts the pool down even if the delegate throws; queued tasks still
        // finish, no new ones are accepted, and the thread can end.
        try {
            this.delegate.onSuccess(result);
        } finally {
            pool.shutdown();
        }

    }

    @Override
    public final void onFailure(Throwable error) {
        ThreadPoolExecutor pool = this.executor;

        try {
            this.delegate.onFailure(error);
        } finally {
            pool.shutdown();
        }

    }
}
