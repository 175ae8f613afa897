/*
 * Holds a popup menu and shows it when the toolbar's overflow is asked for.
 */
package app.widget;

import android.widget.PopupMenu;

/** Shows a toolbar's overflow menu. */
public class OverflowPresenter {
    public final PopupMenu popup;

    public OverflowPresenter(PopupMenu popup) {
        this.popup = popup;
    }

    public void showOverflow() {
        popup.show();
    }
}
