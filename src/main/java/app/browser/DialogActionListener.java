/*
 * Handles one dialog button in one of four ways, chosen by mode, and casts its two untyped slots
 * to suit. Mode 0 grants geolocation to the origin in first. Mode 1 passes first to the
 * UpdateChecker's context URL handler. Mode 2 starts an activity for the URL in first. Any other
 * mode treats second as a WebView hit-test result and saves or copies the image URL. The two
 * constructors differ only in argument order, and the second one types first as a String.
 */
package app.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.util.ContextHolder;
import app.util.ImageSaveTask;
import app.util.UpdateChecker;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public DialogActionListener(Object origin, int mode, Object origin2) {
        this.mode = mode;
        this.first = origin;
        this.second = origin2;
        getTag();
    }

    public DialogActionListener(Object origin2, String origin, int mode) {
        this.mode = mode;
        this.second = origin2;
        this.first = origin;
        getTag();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ((GeolocationPermissionsCallback) this.second).invoke((String) this.first, true, true);
                getTag();
                return;
            case 1:
                ((UpdateChecker) this.second).context.handleUrlScheme(((UpdateChecker) this.second).context, (String) this.first);
                getTag();
                return;
            case 2:
                // Mode 2 expects first to be a URL string and second to be the WebBrowserActivity
                // that starts the intent.
                Uri uri = Uri.parse((String) this.first);
                getTag();
                Intent intent = new Intent(StringDecoder.decodeValue(decodeSegment("YsWrxJPHlu6fiMSTeDV4a3hKSEhsTVdyeElOaGJtUnliMmxrTG1sdWRHVnVkQzVoWTNScGIyNHVWa2xGVjhlVXhhdkVnOGVXeDVURWtRPT3Hlu6fiMSTx5zFq8SV")), uri);
                ((WebBrowserActivity) this.second).startActivity(intent);
                dialogInterface.dismiss();
                getTag();
                return;
            default:
                String imgUrl = ((WebView.HitTestResult) this.second).getExtra();
                // Indexes 0 to 2 are passed to ImageSaveTask as the choice, and 3 or more copy the
                // URL. The standard button constants are negative, so they also take the save
                // path.
                if (i < 3) {
                    // Saving runs on its own thread so the fetch and write stay off the UI thread.
                    Thread thread = new Thread(new ImageSaveTask(imgUrl, ((ContextHolder) this.first).activity, i, 0));
                    thread.start();
                } else {
                    ClipboardManager clipboard = ((ContextHolder) this.first).activity.getSystemService(ClipboardManager.class);
                    // The URL serves as both the clip label and the clip text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(imgUrl, imgUrl));
                }
                dialogInterface.cancel();
                getTag();
                return;
        }
    }

    // Decodes Base64 input and returns the unescaped part after the delimiter, or the input if that fails.
    public static String decodeSegment(String input) {
        try {
            String raw = new String(Base64.decode(input, 0));
            getTag();
            // This delimiter differs from the one in the other decodeSegment methods. A string
            // built for another class finds no match here, so the input is returned unchanged.
            String body = raw.split("\u01d6\ue7c8\u0113")[1];
            getTag();
            getTag();
            String content = body.replace("\\'", "'");
            getTag();
            trace("\\n", "\\n");
            getTag();
            content = content.replace("\\n", "\n");
            getTag();
            getTag();
            trace("", "");
            content = content.replace("\\r", "");
            getTag();
            return content;
        } catch (Exception e) {
            getTag();
            return input;
        }
    }

    public static String getTag() {
        return "n0c6rxsoxkdnkcrb7r82lmwe7ym";
    }

    public static void trace(String o, String b) {
    }
}
