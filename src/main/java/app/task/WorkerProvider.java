package app.task;

/** Hands out the one task worker. */
public class WorkerProvider {
    public static final WorkerProvider instance = new WorkerProvider();
    public final TaskWorker worker = new TaskWorker();

    public TaskWorker getWorker() {
        return worker;
    }
}
