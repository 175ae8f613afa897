package app.permission;

/** The permission request under its other name: requestPermissions is ActivityPermissions's. */
public final class PermissionRequester extends app.activity.ActivityPermissions {
}
