package app.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import app.browser2.WebBrowserActivity;
import app.task.MultiTask;
import handler.MessageHandler;

/**
 * The pull-to-refresh handler of the main screen's web view: kind 0 the X5 view, 1 the system view.
 * A pull at the top of the page reloads it; the refresh completes by MultiTask kind 8 / 9.
 */
public final class PullRefreshHandler implements PtrHandler {
    public final MessageHandler handler;
    public final PtrClassicFrameLayout d;
    public final int kind;

    public PullRefreshHandler(MessageHandler handler, PtrClassicFrameLayout layout, int kind) {
        this.handler = handler;
        this.d = layout;
        this.kind = kind;
    }

    @Override
    public boolean checkCanDoRefresh(PtrClassicFrameLayout frame, View content, View header) {
        WebBrowserActivity activity = (WebBrowserActivity) handler.target;
        if (kind == 0) {
            return activity.x5WebView.getWebScrollY() == 0;
        }
        return activity.systemWebView.getScrollY() == 0;
    }

    @Override
    public void onRefreshBegin(PtrClassicFrameLayout frame) {
        WebBrowserActivity activity = (WebBrowserActivity) handler.target;
        if (kind == 0) {
            activity.x5WebView.reload();
        } else {
            activity.systemWebView.reload();
        }
        d.post(new MultiTask(kind == 0 ? 8 : 9, this));
    }
}
