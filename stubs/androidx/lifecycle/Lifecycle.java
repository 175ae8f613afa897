// Stand-in for androidx.lifecycle.Lifecycle (AndroidX Lifecycle): the lifecycle events sent.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_PAUSE,
        ON_STOP
    }
}
