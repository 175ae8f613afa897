// Stand-in for androidx.lifecycle.Lifecycle.Event (AndroidX Lifecycle): the lifecycle events sent.
package androidx.lifecycle;

public enum u3158m_2 {
    ON_PAUSE,
    ON_STOP
}
