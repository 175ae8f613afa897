package app.task;

/** An action held back until a MultiTask of kind 0 runs it. */
public interface PendingAction {
    void execute();
}
