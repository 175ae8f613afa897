// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment): a fragment manager's queue
// of pending transactions.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentManager {
    public final ArrayList<Runnable> pending = new ArrayList<>();

    /** Runs the queued transactions in order; answers whether any ran. */
    public boolean execPendingActions(boolean allowStateLoss) {
        ArrayList<Runnable> actions;
        synchronized (pending) {
            actions = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
        return !actions.isEmpty();
    }
}
