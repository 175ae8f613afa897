/*
 * Closes the clicked dialog and, unless keepRunning is true, ends the whole process with
 * System.exit(0).
 */
package app.util;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final boolean keepRunning;

    public DismissListener(boolean keepRunning) {
        this.keepRunning = keepRunning;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!this.keepRunning) {
            System.exit(0);
        }
    }
}
