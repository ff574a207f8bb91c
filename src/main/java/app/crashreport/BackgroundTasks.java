package app.crashreport;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one task runner. The forms that take a name run the task on a pooled background
 * thread that carries that name while it runs (a true flag lowers its priority); the other forms
 * post the task to the main thread.
 */
public final class BackgroundTasks {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundTasks() {
    }

    public static void execute(String name, Runnable task, boolean lowPriority) {
        executor.execute(() -> {
            Thread thread = Thread.currentThread();
            String poolName = thread.getName();
            thread.setName(name);
            if (lowPriority) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
            try {
                task.run();
            } finally {
                if (lowPriority) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                }
                thread.setName(poolName);
            }
        });
    }

    public static void post(String name, Runnable task, boolean lowPriority) {
        execute(name, task, lowPriority);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void execute(Runnable task) {
        post(task);
    }

    public static void submit(Runnable task) {
        post(task);
    }

    // Runs after the main thread has finished what is already queued.
    public static void executeLater(Runnable task) {
        mainHandler.post(task);
    }
}
