/*
 * Returns false for every kind, so it never consumes touch events and each one goes on to the
 * view's other handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener
implements View.OnTouchListener {
    public final int kind;

    public NoOpTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }
}
