package app.content;

import android.content.Context;

/** The permission check: 0 (granted) or -1 (denied) for the app. */
public class ContextPermissions {
    protected ContextPermissions() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
