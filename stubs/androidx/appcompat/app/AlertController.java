// Stand-in for androidx.appcompat.app.AlertController (appcompat is not served here):
// only the members the code calls, the list view of a list dialog.
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ListView;

public class AlertController {
    /** The dialog's list of items. */
    public RecycleListView listView;

    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }
    }
}
