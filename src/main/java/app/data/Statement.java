package app.data;

/** One queued database statement, known by its id. */
public class Statement {
    public final int id;

    public Statement(int id) {
        this.id = id;
    }
}
