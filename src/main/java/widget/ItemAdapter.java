/*
 * Adapts a spinner's items into a plain list adapter: the count, item and id pass straight through
 * to the wrapped adapter, and each row is built from the item's drop-down view, not from its
 * closed view.
 */
package widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/** A spinner's items as a list: each row is the item's drop-down view. */
public class ItemAdapter extends BaseAdapter {
    public final SpinnerAdapter adapter;

    public ItemAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Drop-down view, so the list rows look like the spinner's open list.
        return adapter.getDropDownView(position, convertView, parent);
    }
}
