package app.task;

/** The background call of FileTitleTask kind 1: its result, or null when it throws, goes to the TaskArgs. */
public interface CallableSource {
    Object call() throws Exception;
}
