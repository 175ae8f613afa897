/*
 * Builds a plain dialog around a RecycleListView fed by the params' adapter, optionally in
 * single-choice mode with a preselected row, and sends each row click through onItemClick to the
 * params' listener with the clicked position.
 */
package alert;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

/** A dialog showing a list of items; a click on an item goes to the params' listener with its position. */
public class DialogImpl extends Dialog implements AdapterView.OnItemClickListener {
    public final AlertController controller = new AlertController();
    public final DialogParams params;

    public DialogImpl(DialogParams params) {
        super(params.context);
        this.params = params;
        if (params.title != null) {
            setTitle(params.title);
        }
        AlertController.RecycleListView listView = new AlertController.RecycleListView(params.context);
        listView.setAdapter(params.adapter);
        if (params.singleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // checkedItem defaults to -1 in DialogParams, so no row is checked unless a caller
            // sets a position of 0 or more.
            if (params.checkedItem >= 0) {
                listView.setItemChecked(params.checkedItem, true);
                listView.setSelection(params.checkedItem);
            }
        }
        listView.setOnItemClickListener(this);
        controller.listView = listView;
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener a click does nothing, and nothing here dismisses the dialog.
        if (params.onClickListener != null) {
            params.onClickListener.onClick(this, position);
        }
    }
}
