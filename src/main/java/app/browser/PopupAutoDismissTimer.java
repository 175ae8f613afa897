package app.browser;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

/**
 * Closes the popup when a 3000 ms countdown started with start() runs out. The 1500 ms ticks do
 * nothing, so the timer acts as a single delayed dismiss.
 */
public final class PopupAutoDismissTimer extends CountDownTimer {
    public final PopupWindow popup;

    public PopupAutoDismissTimer(PopupWindow popup) {
        super(3000L, 1500L);
        this.popup = popup;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.popup.dismiss();
    }
}
