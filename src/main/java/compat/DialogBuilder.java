package compat;

import android.content.Context;

import alert.DialogImpl;
import alert.DialogParams;

/** Collects a list dialog's params, then creates the dialog. */
public class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public DialogImpl create() {
        return new DialogImpl(params);
    }
}
