/*
 * Settles a JavaScript dialog's JsResult when a dialog button is clicked: modes 0 and 2 cancel,
 * mode 1 and any other value confirm, and a null result is ignored.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    /**
     * onJsAlert uses 0 and 1 and onJsConfirm uses 2 and 3; the clicked button index passed to
     * onClick is never consulted.
     */
    public final int mode;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                JsResult result = this.result;
                if (result != null) {
                    result.cancel();
                }
                return;
            }
            case 1: {
                JsResult result = this.result;
                if (result != null) {
                    result.confirm();
                }
                return;
            }
            case 2: {
                JsResult result = this.result;
                if (result != null) {
                    result.cancel();
                }
                return;
            }
            default: {
                JsResult result = this.result;
                if (result != null) {
                    result.confirm();
                }
                return;
            }
        }
    }
}
