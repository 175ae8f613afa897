package app.browser;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Settles a JavaScript dialog result when a button is clicked. Modes 0 and 2 cancel it, and mode 1
 * or any other value confirms it. A null result is ignored. The page script waiting on that dialog
 * resumes only once its result is settled.
 */
public final class JsResultClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final JsResult result;

    public JsResultClickListener2(JsResult result, int kind) {
        this.mode = kind;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Without the null check, a listener built with no result would throw on click.
                if (this.result != null) {
                    this.result.cancel();
                    return;
                }
                return;
            case 1:
                if (this.result != null) {
                    this.result.confirm();
                    return;
                }
                return;
            case 2:
                if (this.result != null) {
                    this.result.cancel();
                    return;
                }
                return;
            default:
                if (this.result != null) {
                    this.result.confirm();
                    return;
                }
                return;
        }
    }
}
