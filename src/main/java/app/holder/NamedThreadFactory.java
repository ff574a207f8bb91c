/*
 * Makes threads for an executor; every thread gets the same given name and runs at the lowest Java
 * priority.
 */
package app.holder;

import java.util.concurrent.ThreadFactory;

/**
 * Threads with the given name at background priority.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        // MIN_PRIORITY is 1, the bottom of the 1 to 10 range.
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
