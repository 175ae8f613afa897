/*
 * Maps actionId to a dialog reaction and ignores which. Values 0, 2 and 5 dismiss the dialog; 3
 * and 7 cancel it, which also runs any cancel listener; 1 and 4 do nothing; 6, 8 and any other
 * value end the process with System.exit(0).
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int actionId;

    public DialogButtonListener(int action) {
        this.actionId = action;
    }

    private void onPositiveAction(){}
    private void onNegativeAction(){}

    @Override
    public void onClick(DialogInterface d, int which) {
        if (actionId == 0) {
            d.dismiss();

        } else if (actionId == 1) {
            // no action

        } else if (actionId == 2) {
            d.dismiss();

        } else if (actionId == 3) {
            d.cancel();

        } else if (actionId == 4) {
            // no action

        } else if (actionId == 5) {
            d.dismiss();

        } else if (actionId == 6) {
            System.exit(0);

        } else if (actionId == 7) {
            d.cancel();

        } else if (actionId == 8) {
            System.exit(0);

        } else {
            System.exit(0);
        }
    }
}
