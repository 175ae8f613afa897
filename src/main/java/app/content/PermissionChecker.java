package app.content;

import android.content.Context;

/** The permission check under its other name. */
public final class PermissionChecker extends ContextPermissions {
    public static int check(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
