package app.ui;

import android.view.View;

import app.browser2.WebBrowserActivity;

/**
 * The download panel's download button: shows the progress bar and hands the address on to
 * ClipboardClickListener with the same action (0: download it).
 */
public final class PanelActionListener implements View.OnClickListener {
    public final WebBrowserActivity activity;
    public final Object data;
    public final int action;

    public PanelActionListener(WebBrowserActivity activity, Object data, int action) {
        this.activity = activity;
        this.data = data;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        activity.downloadProgress.setProgress(0);
        activity.downloadProgress.setVisibility(View.VISIBLE);
        new ClipboardClickListener(activity, data, action).onClick(view);
    }
}
