package app.task;

import app.error.TaskError;

/** The start request of one queued task; state 10 is ready, 11 started, -2 paused. */
public class ActionClickListener {
    public final Object lock = new Object();
    public final TaskInfo task;
    public int state = 10;

    public ActionClickListener(TaskInfo task) {
        this.task = task;
    }

    public int getTaskId() {
        return task.id;
    }

    public TaskError toError(Throwable cause) {
        return new TaskError(getTaskId(), cause);
    }
}
