package app.task;

import java.util.HashSet;

/** Keeps the tasks that are running; stopping a task takes it out. */
public class TaskWorker {
    public final HashSet<TaskInfo> running = new HashSet<>();

    public synchronized boolean isRunning(TaskInfo task) {
        return running.contains(task);
    }

    public synchronized void stop(TaskInfo task) {
        running.remove(task);
    }
}
