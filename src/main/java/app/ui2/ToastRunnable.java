/*
 * Shows message as a long toast in activity when run; mode is stored, but both switch branches
 * show the same toast.
 */
package app.ui2;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final Activity activity;
    public final String message;

    public ToastRunnable(Activity activity, String message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
