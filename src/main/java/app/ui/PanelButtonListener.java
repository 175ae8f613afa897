/*
 * Handles clicks on the download panel's buttons, choosing the action by the kind fixed at
 * construction.
 */
package app.ui;

import android.view.View;

import app.browser2.WebBrowserActivity;

/** The download panel's other buttons: kind 1 closes the panel, kind 2 hides the progress bar. */
public final class PanelButtonListener implements View.OnClickListener {
    public final WebBrowserActivity activity;
    public final int kind;

    public PanelButtonListener(WebBrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                activity.downloadPanel.setVisibility(View.GONE);
                return;
            // Any kind other than 1, not just 2, lands here and hides the progress bar while the
            // panel stays shown.
            default:
                activity.downloadProgress.setVisibility(View.GONE);
                return;
        }
    }
}
