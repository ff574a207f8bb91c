package app.execution;

import java.util.concurrent.Executor;

/**
 * The executor font callbacks run on (MultiHolder's font-request copy).
 */
public interface CallbackExecutor extends Executor {
}
