/*
 * Handles a dialog button click in one of three ways, picked by kind. Kind 0 takes a FileTitleTask
 * and opens the browser activity's download panel for its path. Kind 1 takes a WorkerTask and
 * tries to open its file in another app. Any other kind compares a String target with a decoded
 * constant and may end the process. The target is cast to the type its kind needs, so a mismatched
 * pair throws ClassCastException only when the button is clicked. The intent action and provider
 * suffix come from decodeText and then StringDecoder.decodeValue.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.ui2.FileUtils;
import app.ui2.ToastRunnable;
import app.worker.WorkerTask;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch. Values other than 0 and 1 all reach the default branch.
     */
    public final int kind;
    /**
     * The expected type depends on kind: FileTitleTask for 0, WorkerTask for 1, and String for any
     * other value.
     */
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        DialogClickListener.marker();
    }

    /**
     * Returns a fixed string. Every call shown here discards the result, so the calls change no
     * state.
     */
    public static String marker() {
        return "o0w6xxdwcg8wsn6sd7xxnx8kasrcrx9dyrlxiu2mcmob6ok";
    }

    // Base64-decodes the value and keeps the part after the separator; returns the input unchanged on failure.
    public static String decodeText(String value) {
        String payload;
        try {
            byte[] bytes = Base64.decode(value, 0);
            String decoded = new String(bytes);
            DialogClickListener.marker();
            // If the decoded text lacks this separator, index 1 is out of range and the catch
            // returns the original Base64 text. Invalid Base64 takes the same path, because
            // Base64.decode throws IllegalArgumentException.
            payload = decoded.split("d\u00fa\u0105")[1];
        } catch (Exception e) {
            DialogClickListener.marker();
            return value;
        }
        DialogClickListener.marker();
        DialogClickListener.marker();
        DialogClickListener.logPair("'", "'");
        // Unescaping runs in this order: \' becomes ', a literal backslash-n becomes a newline,
        // and a literal backslash-r is removed. For example, a\'b\r becomes a'b.
        String result = payload.replace("\\'", "'");
        DialogClickListener.marker();
        DialogClickListener.logPair("\\n", "\\n");
        DialogClickListener.marker();
        DialogClickListener.logPair("\n", "\n");
        result = result.replace("\\n", "\n");
        DialogClickListener.marker();
        DialogClickListener.logPair("\\r", "\\r");
        DialogClickListener.marker();
        DialogClickListener.logPair("", "");
        result = result.replace("\\r", "");
        DialogClickListener.marker();
        return result;
    }

    /**
     * The body is empty, so every call to it here does nothing.
     */
    public static void logPair(String first, String second) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object object = this.target;
        switch (this.kind) {
            case 0: {
                FileTitleTask task = (FileTitleTask) object;
                String path = (String) task.path;
                WebBrowserActivity webPageActivity = (WebBrowserActivity) task.activity;
                // The panel is made visible and the download button gets a listener for this path.
                // The button is then clicked in code so its action runs at once. Cancel and ok are
                // wired afterwards with codes 1 and 2.
                webPageActivity.downloadPanel.setVisibility(View.VISIBLE);
                webPageActivity.downloadButton.setOnClickListener(new PanelActionListener(webPageActivity, path, 0));
                webPageActivity.downloadButton.performClick();
                webPageActivity.cancelButton.setOnClickListener(new PanelButtonListener(webPageActivity, 1));
                webPageActivity.okButton.setOnClickListener(new PanelButtonListener(webPageActivity, 2));
                dialogInterface.dismiss();
                DialogClickListener.marker();
                return;
            }
            case 1: {
                WorkerTask workerTask = (WorkerTask) object;
                // The dialog is dismissed before the launch attempt, so it closes even when no app
                // handles the intent.
                dialogInterface.dismiss();
                try {
                    DialogClickListener.marker();
                    String action = StringDecoder.decodeValue(DialogClickListener.decodeText("Y8eWxIlkw7rEhXg1enVuNGpFZ2NlVXhhdkVnMkZ1WkhKdmFXUXVhVzUwWlc1MExtRmpkR2x2Ymk1V1NVVlh4NVRGcThTRDdwK0lZOFNEZMO6xIXHmMeYxIk="));
                    Intent actionView = new Intent(action);
                    // On API 24 and above, a FileProvider content URI is used. Its authority is
                    // the package name plus a decoded suffix. Older versions use a plain file URI.
                    // In both cases arg must be a Context and target a File.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Context context = (Context) workerTask.arg;
                        String packageName = context.getPackageName();
                        DialogClickListener.marker();
                        Uri uri = FileProvider.getUriForFile(context,
                                packageName
                                + StringDecoder.decodeValue(DialogClickListener.decodeText("ZGTEi2TDusSFWW1iRWc4ZVV4YXZFZ3k1bWFXeGxVSEp2ZG1sa1pYTEhsTVdyeElOaFpzU0Zkw7rEhceWYsSL")),
                                (File) workerTask.target);
                        // setFlags replaces any earlier flags. The read grant is then added so the
                        // receiving app can read the content URI.
                        actionView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        actionView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        actionView.setDataAndType(uri, FileUtils.getMimeType((File) workerTask.target));
                    } else {
                        // Here the flag is added rather than set, because this intent has no
                        // earlier flags to clear.
                        actionView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        actionView.setDataAndType(Uri.fromFile((File) workerTask.target), FileUtils.getMimeType((File) workerTask.target));
                    }
                    ((Context) workerTask.arg).startActivity(actionView);
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    // The catch casts arg to Activity, which is narrower than the Context used in
                    // the try. The exception text is then shown as a toast on the UI thread. Other
                    // exceptions, such as those thrown while building the URI, are not caught
                    // here.
                    Activity activity = (Activity) workerTask.arg;
                    String message = activityNotFoundException.toString();
                    activity.runOnUiThread(new ToastRunnable(activity, message, 0));
                }
                DialogClickListener.marker();
                return;
            }
            default: {
                String text = (String) object;
                DialogClickListener.marker();
                DialogClickListener.logPair("x5plxIdkw7rEhXRydWVkw7rEhcO8x5jEhw==", "x5plxIdkw7rEhXRydWVkw7rEhcO8x5jEhw==");
                // The process ends only when the text equals the decoded constant; any other text
                // leaves this handler with no effect.
                if (text.equals(DialogClickListener.decodeText("x5plxIdkw7rEhXRydWVkw7rEhcO8x5jEhw=="))) {
                    System.exit(0);
                }
                DialogClickListener.marker();
                return;
            }
        }
    }
}
