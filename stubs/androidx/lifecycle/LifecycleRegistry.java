// Stand-in for androidx.lifecycle.LifecycleRegistry (AndroidX Lifecycle): takes lifecycle events.
package androidx.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    /** The last event handled, or null. */
    public Lifecycle.Event last;

    public void handleLifecycleEvent(Lifecycle.Event event) {
        last = event;
    }
}
