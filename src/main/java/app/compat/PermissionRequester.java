package app.compat;

import android.app.Activity;

/** The permission request under its other name. */
public final class PermissionRequester extends app.activity.ActivityPermissions {
    public static void request(Activity activity, String[] permissions) {
        requestPermissions(activity, permissions);
    }
}
