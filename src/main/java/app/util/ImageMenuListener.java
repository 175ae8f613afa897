/*
 * Handles a choice from the image long-press menu using the hit result captured when the menu
 * opened. Indexes 0 to 2 start an ImageSaveTask on a new thread with the image URL and the chosen
 * index, keeping that work off the UI thread; index 3 copies the URL to the clipboard. The dialog
 * is cancelled after every choice.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

public final class ImageMenuListener implements DialogInterface.OnClickListener {

    public final ImageLongClickListener owner;
    public final WebView.HitTestResult hitResult;

    public ImageMenuListener(ImageLongClickListener owner, WebView.HitTestResult hitResult) {
        this.owner = owner;
        this.hitResult = hitResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String extra = hitResult.getExtra(); //URL

        if (which < 3) {
            Activity activity = owner.activity;
            new Thread(new ImageSaveTask(extra, activity, which, 0)).start();
        } else { //复制路径
            ClipboardManager clipboard = owner.activity.getSystemService(ClipboardManager.class);
            // The URL serves as both the clip label and the clip text.
            clipboard.setPrimaryClip(ClipData.newPlainText(extra, extra));
        }
        dialog.cancel(); //点击
    }
}
