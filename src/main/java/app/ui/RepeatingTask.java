package app.ui;

import android.os.Handler;
import android.view.View;

import app.browser2.WebBrowserActivity;

/**
 * Every 2 seconds while the screen lives, keeps its web view (kind 0: the X5 view, 1: the system view)
 * answering long presses.
 */
public final class RepeatingTask implements Runnable {
    public final WebBrowserActivity activity;
    public final Handler handler;
    public final int kind;

    public RepeatingTask(WebBrowserActivity activity, Handler handler, int kind) {
        this.activity = activity;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        View webView = kind == 0 ? activity.x5WebView : activity.systemWebView;
        webView.setLongClickable(true);
        handler.postDelayed(this, 2000L);
    }
}
