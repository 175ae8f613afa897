package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/** What a list dialog shows: its title, its items and the listener of a chosen item. */
public class DialogParams {
    public final Context context;
    public CharSequence title;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean singleChoice;

    public DialogParams(Context context) {
        this.context = context;
    }
}
