package app.config;

import android.util.Base64;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's settings, read by the main screen, its web views and its dialogs. Each is a plain
 * static field with the app's default; code and tests may set them before the screen starts.
 */
public final class AppConfig {
    /** Shows pages in the X5 web view; false uses the system web view. */
    public static boolean useX5 = true;
    /** Puts the web view in the pull-to-refresh layout. */
    public static boolean altLayout = false;
    /** When true the home page is not loaded as the web view is built. */
    public static boolean autoLoadHome = false;
    public static String homeUrl = "about:blank";
    /** Where the update check fetches its XML; empty: no check. */
    public static String updateUrl = "";
    public static boolean disableLongPress = false;
    public static boolean imageMenuEnabled = true;
    public static boolean useCache = true;
    public static String userAgent = "";
    /** Web addresses containing one of these comma-separated parts load in the page; others go to the browser chooser. Empty: all load. */
    public static String allowedUrls = "";
    /** A script run on every finished page; empty runs none. */
    public static String initialScript = "";
    /** Empty: the status bar takes the colour of the page's top. */
    public static String initialUrl = "";
    public static boolean skipScript = false;
    public static boolean useSecondScript = false;
    /** Full-screen video: blocked when set. */
    public static boolean customViewDisabled = false;
    /** After a full-screen video: portrait unless the setting is the word that the view compares it with. */
    public static String orientationMode = "portrait";
    /** Full-screen flag restored when a video leaves full screen. */
    public static boolean restoreFullscreen = false;
    /** Shows the menu popup over a full-screen video. */
    public static boolean showMenuPopup = false;

    private AppConfig() {
    }

    /** Writes a base64 body to the file at path. */
    public static void download(String data, String path) throws IOException {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    /** Whether a task's content may not be launched; nothing is restricted here. */
    public static boolean isRestricted(int taskType, String content, boolean grouped, boolean launching) {
        return false;
    }

    public static void logState(Object task, String format, Object... args) {
        Log.w("AppConfig", task + " " + format + " " + java.util.Arrays.toString(args));
    }
}
