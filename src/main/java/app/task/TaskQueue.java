package app.task;

import java.util.ArrayList;
import java.util.HashMap;

import app.error.TaskError;

/** The tasks waiting to start, and the errors of those that failed. */
public class TaskQueue {
    public final ArrayList<TaskInfo> tasks = new ArrayList<>();
    public final HashMap<TaskInfo, TaskError> failed = new HashMap<>();

    public synchronized void dequeue(TaskInfo task) {
        tasks.remove(task);
    }

    public synchronized void onFailed(TaskInfo task, TaskError error) {
        failed.put(task, error);
    }
}
