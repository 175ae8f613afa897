/*
 * Dialog key listener that reports the search key as handled, so the dialog does not process it
 * further. Every other key is passed on by returning false. Both mode values behave the same.
 */
package app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class MenuKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;

    public MenuKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(
        DialogInterface dialog,
        int keyCode,
        KeyEvent event) {
        switch (mode) {
            case 0: {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else return false;
            }
            default: {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else return false;
            }
        }
    }

}
