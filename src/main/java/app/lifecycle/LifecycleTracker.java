package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Holds a value for the app's activities (WorkerTask kind 13 sets it) and forgets it when its activity ends. */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public Object value;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (value == activity) {
            value = null;
        }
    }
}
