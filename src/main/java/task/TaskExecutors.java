/*
 * Singleton that builds the shared worker pool and the background DispatchExecutor that Task uses.
 * The dispatcher falls back to this pool for deeply nested work.
 */
package task;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final DispatchExecutor backgroundExecutor;
    public final ExecutorService executorService;

    public TaskExecutors() {
        String runtimeName = System.getProperty("java.runtime.name");
        ExecutorService service;
        // On Android the pool has CORE_POOL_SIZE core threads and a 1 second idle timeout that
        // also ends idle core threads. Because the queue is unbounded, extra work waits in it
        // rather than starting threads up to MAXIMUM_POOL_SIZE. Elsewhere a cached pool is used.
        if (runtimeName != null && runtimeName.toLowerCase(Locale.US).contains("android")) {
            TaskExecutorConfig config = TaskExecutorConfig.INSTANCE;
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                    TaskExecutorConfig.CORE_POOL_SIZE,
                    TaskExecutorConfig.MAXIMUM_POOL_SIZE, 1L,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            service = threadPoolExecutor;
        } else {
            service = Executors.newCachedThreadPool();
        }

        executorService = service;
        Executors.newSingleThreadScheduledExecutor();

        DispatchExecutor dispatchExecutor = new DispatchExecutor(0);
        // Must follow the constructor, because mode 0 leaves state null.
        dispatchExecutor.state = new ThreadLocal<Integer>();
        backgroundExecutor = dispatchExecutor;
    }
}
