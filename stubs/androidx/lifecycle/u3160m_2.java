// Stand-in for androidx.lifecycle.LifecycleRegistry (AndroidX Lifecycle): takes lifecycle events.
package androidx.lifecycle;

public class u3160m_2 {
    /** The last event handled, or null. */
    public u3158m_2 last;

    public void ㅒm(u3158m_2 event) {
        last = event;
    }
}
