/*
 * Callback that a Task passes itself to when it completes.
 */
package task;

public interface Continuation {
    void onComplete(Task task);
}
