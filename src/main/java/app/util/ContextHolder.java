/*
 * On a long press over an image in the system web view, this checks storage permission and then
 * offers a single-choice dialog of four picture actions. DialogActionListener kind 3 handles the
 * choice, together with the hit result taken at the press.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import app.browser.DialogActionListener;
import app.browser2.R;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;
import app.web.touch.TouchWebView;

/** The picture menu on a long press in the system web view: the twin of ImageLongClickListener. */
public final class ContextHolder implements View.OnLongClickListener {
    public final Activity activity;
    public final TouchWebView webView;

    public ContextHolder(Activity activity, TouchWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without storage permission the press is not consumed, so the view's own long-press
        // handling still runs.
        if (!((WebBrowserActivity) activity).requestStoragePermission()) {
            return false;
        }
        WebView.HitTestResult hitResult = webView.getHitTestResult();
        // 5 = IMAGE_TYPE, 8 = SRC_IMAGE_ANCHOR_TYPE
        if (hitResult.getType() != 5 && hitResult.getType() != 8) {
            // Links, text and other hit types are not consumed and pass on.
            return false;
        }
        // With the menu turned off, an image press is still consumed, so no other menu comes up
        // for it.
        if (!AppConfig.imageMenuEnabled) {
            return true;
        }
        String[] items = new String[]{
                activity.getString(R.string.picture_menu_share),
                activity.getString(R.string.picture_menu_capture),
                activity.getString(R.string.picture_menu_make_qr_code),
                activity.getString(R.string.picture_menu_copy_path)
        };
        // Item 0 starts checked, and the order of items above is the index the listener receives.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, 0, new DialogActionListener(this, 3, hitResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.picture_menu));
        dialog.show();
        return true;
    }
}
