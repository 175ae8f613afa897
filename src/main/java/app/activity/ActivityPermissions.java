package app.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.worker.WorkerTask;

/**
 * The permission request (request code 1): the system asks the user on API 23+; below, the
 * install-time grants are answered to the activity by WorkerTask kind 12.
 */
public class ActivityPermissions {
    protected ActivityPermissions() {
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, 1);
        } else {
            new Handler(Looper.getMainLooper()).post(new WorkerTask(activity, 12, permissions));
        }
    }
}
