package app.callback;

/** Takes the result of a background call (FileTitleTask kind 1) back on the handler's thread (WorkerTask kind 11). */
public interface TaskArgs {
    void accept(Object result);
}
