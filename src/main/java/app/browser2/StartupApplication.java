package app.browser2;

import android.app.Application;

/** The application: keeps itself for the code that needs a context outside an activity. */
public class StartupApplication extends Application {
    public static StartupApplication instance;
    public static boolean enabled;
    public static boolean installed;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
