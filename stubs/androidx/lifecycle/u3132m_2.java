// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (AndroidX Lifecycle): the whole app's
// lifecycle, counted over its activities.
package androidx.lifecycle;

public class u3132m_2 {
    /** Started activities. */
    public int ㅏm;
    /** Resumed activities. */
    public int ㅐm;
    /** Whether ON_PAUSE was sent. */
    public boolean ㅑm = true;
    /** Whether ON_STOP was sent. */
    public boolean ㅒm = true;
    public final u3160m_2 ㅔm = new u3160m_2();
}
