package app.scroll;

import android.widget.ListView;

/** Scrolls a list by a number of pixels. */
public final class ListScrollHelper {
    public static void scrollListBy(ListView list, int y) {
        list.scrollListBy(y);
    }
}
