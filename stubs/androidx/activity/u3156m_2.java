// Stand-in for an AndroidX Activity (androidx.activity) internal: the back-press step that an
// activity's back dispatcher falls back to.
package androidx.activity;

import android.app.Activity;

public final class u3156m_2 {
    /** Runs the activity's own back handling; it throws IllegalStateException once the state is saved. */
    public static void ㅒm(Activity activity) {
        activity.onBackPressed();
    }
}
