package widget;

import android.widget.ListView;

/** Offsets of a popup list's content from its top and bottom edges. */
public final class ListViewUtil {
    private ListViewUtil() {
    }

    public static void set(ListView listView, int top) {
        listView.setPadding(listView.getPaddingLeft(), top, listView.getPaddingRight(), listView.getPaddingBottom());
    }

    public static void setBottomOffset(ListView listView, int bottom) {
        listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), bottom);
    }
}
