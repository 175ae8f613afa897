/*
 * Callers fill the public params with texts and listeners, then create() copies them into a
 * framework AlertDialog.Builder and returns the built dialog; fields set after create() are not
 * read by it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.alert.AlertParams;

/** Collects a dialog's texts and listeners in params, then builds the dialog. */
public final class AlertBuilder {
    public final AlertParams params;

    public AlertBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public AlertDialog create() {
        AlertParams p = this.params;
        return new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                .setNegativeButton(p.negativeButtonText, p.negativeButtonListener)
                .create();
    }
}
