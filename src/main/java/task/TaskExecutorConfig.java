/*
 * Computes pool sizes from the processor count at class load, so 4 processors give a core size of
 * 5 and a maximum of 9. Also holds the shared MainThreadExecutor.
 */
package task;

public final class TaskExecutorConfig {
    public static final int CORE_POOL_SIZE;
    public static final int MAXIMUM_POOL_SIZE;

    public static final TaskExecutorConfig INSTANCE = new TaskExecutorConfig();

    public final MainThreadExecutor mainThreadExecutor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = cpuCount + 1;
        MAXIMUM_POOL_SIZE = cpuCount * 2 + 1;
    }

    public TaskExecutorConfig() {
        mainThreadExecutor = new MainThreadExecutor();
    }
}
