package app.tasks;

/**
 * The pending result of an API call that MultiHolder's callback copy fails.
 */
public class TaskSource {
    public Exception failure;

    public void setFailure(Exception failure) {
        this.failure = failure;
    }
}
