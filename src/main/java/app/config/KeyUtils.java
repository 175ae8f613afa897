package app.config;

/** How a task's key is matched: a grouped key is combined with its group key. */
public final class KeyUtils {
    public static int mode;

    public static String combine(String key, String groupKey) {
        return groupKey + "/" + key;
    }
}
