package app.task;

/** The one task queue. */
public final class TaskQueueHolder {
    public static final TaskQueue queue = new TaskQueue();
}
