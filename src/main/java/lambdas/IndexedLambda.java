package lambdas;

import java.util.concurrent.ThreadFactory;

/**
 * A small function object whose kind picks its job. Kind 1 makes the threads of a scheduled
 * executor (StackTraceFormatter.DEFAULT).
 */
public final class IndexedLambda implements ThreadFactory {

    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
