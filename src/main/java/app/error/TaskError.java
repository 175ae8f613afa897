package app.error;

/** Why a queued task failed to start, with the id of that task. */
public class TaskError extends Exception {
    public final int taskId;

    public TaskError(int taskId, Throwable cause) {
        super(cause);
        this.taskId = taskId;
    }
}
