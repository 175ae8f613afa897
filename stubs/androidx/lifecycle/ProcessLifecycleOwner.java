// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (AndroidX Lifecycle): the whole app's
// lifecycle, counted over its activities.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    /** Started activities. */
    public int startedCounter;
    /** Resumed activities. */
    public int resumedCounter;
    /** Whether ON_PAUSE was sent. */
    public boolean pauseSent = true;
    /** Whether ON_STOP was sent. */
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}
