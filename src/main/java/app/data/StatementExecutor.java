package app.data;

/** Runs a queued statement against the database. */
public interface StatementExecutor {
    void execute(Statement statement);
}
