package app.task;

/** Starts a task by name and key; answers whether it was handled. */
public interface TaskLauncher {
    boolean launch(String name, String key, boolean grouped, int mode);
}
