package app.data;

import java.util.HashSet;

/** The ids of statements waiting to run, and the holder of the executor that runs them. */
public class StatementTracker {
    public final Holder holder = new Holder();
    public final HashSet<Integer> pendingIds = new HashSet<>();

    public static class Holder {
        public Object executor;
    }
}
