package app.lifecycle;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The framework's hidden "stop this activity" method, found by reflection: flaggedMethod takes
 * (token, keep state, reason), fallbackMethod (token, keep state); either is null where missing.
 */
public final class PathClickListener {
    public static final Method flaggedMethod;
    public static final Method fallbackMethod;

    static {
        Class<?> thread = null;
        try {
            thread = Class.forName("android.app.ActivityThread");
        } catch (ClassNotFoundException ignored) {
        }
        flaggedMethod = find(thread, IBinder.class, boolean.class, String.class);
        fallbackMethod = find(thread, IBinder.class, boolean.class);
    }

    private static Method find(Class<?> thread, Class<?>... parameters) {
        if (thread == null) {
            return null;
        }
        try {
            Method method = thread.getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
