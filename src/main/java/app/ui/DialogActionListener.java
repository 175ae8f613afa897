/*
 * Dispatches dialog button clicks by actionId. Action 0 launches an activity for a decoded intent
 * action, 1 requests the activity's permissions, 2 opens a content chooser or a capture intent
 * that writes into a new file, 3 finishes the activity, and any other value shows a blocking
 * alert. Strings pass through decodeText and then StringDecoder.decodeValue before use. Both
 * chooser branches start with request code 10000 and the capture with 11, so the activity's result
 * handling must tell them apart by those codes. The capture branch also leaves the target URI in
 * the activity's pendingUri field.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.permission.PermissionRequester;
import app.util.AppUtils;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final WebBrowserActivity activity;

    public DialogActionListener(WebBrowserActivity w, int action) {
        this.actionId = action;
        this.activity = w;
        emptyFunction();
    }

    /**
     * Follows the same steps as the clipboard listener's decoder: Base64-decode, split and keep
     * index 1, then three literal replacements. Any exception while decoding or indexing makes it
     * return the input unchanged.
     */
    public static String decodeText(String obfuscated) {
        String withNewlines;
        try {
            String decoded = new String(Base64.decode(obfuscated, Base64.DEFAULT));
            emptyFunction();

            withNewlines = decoded.split("")[1];
        } catch (Exception e) {
            emptyFunction();
            return obfuscated;
        }
        emptyFunction();
        emptyFunction();
        logIfVisible("'", "'");

        String quotesToSingle = withNewlines.replace("\\'", "'");
        emptyFunction();
        logIfVisible("", "");
        emptyFunction();
        logIfVisible("\n", "\n");

        String unicodeNewlines = quotesToSingle.replace("", "\n");
        emptyFunction();
        emptyFunction();

        String unicodeCarriageReturn = unicodeNewlines.replace("", "");
        emptyFunction();

        return unicodeCarriageReturn;
    }

    public static void logIfVisible(String first, String second) {}

    /**
     * Returns an empty string on every call and has no side effects.
     */
    public static String emptyFunction() {
        return "";
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        WebBrowserActivity w = activity;
        if (actionId == 0) {
            // The dialog is dismissed before the new activity starts, so it does not stay on
            // screen behind it.
            d.dismiss();

            String obsAction = "";
            emptyFunction();
            String action = StringDecoder.decodeValue(decodeText(obsAction));

            w.startActivity(new Intent(action));
            emptyFunction();

        } else if (actionId == 1) {
            d.dismiss();
            // The permission list is the static array on WebBrowserActivity, so the request is the
            // same whichever activity instance asks.
            PermissionRequester.requestPermissions(w, WebBrowserActivity.permissions);
            emptyFunction();

        } else if (actionId == 2) {

            // which is the index of the chosen dialog item. 0 starts the capture flow below, 1 and
            // 2 open choosers, and any index above 2 only decodes the title and does nothing else.
            if (which != 0) {
                emptyFunction();
                logIfVisible("", "");

                String obsTitle = "";
                String title = StringDecoder.decodeValue(decodeText(obsTitle));


                if (which == 2) {
                    emptyFunction();

                    String obsCat = "";
                    String categoryAction = StringDecoder.decodeValue(decodeText(obsCat));
                    Intent intent = new Intent(categoryAction);
                    emptyFunction();
                    intent.setType("*/*");
                    // Both chooser branches use request code 10000, so the result carries no sign
                    // of which one was chosen.
                    w.startActivityForResult(Intent.createChooser(intent, title), 10000);


                } else if (which == 1) {
                    emptyFunction();
                    logIfVisible("", "");
                    String obsAction = "";
                    obsAction = StringDecoder.decodeValue(decodeText(obsAction));
                    Intent intent = new Intent(obsAction);

                    emptyFunction();
                    logIfVisible("", "");
                    String obsCat = "";
                    intent.addCategory(StringDecoder.decodeValue(decodeText(obsCat)));

                    emptyFunction();
                    logIfVisible("", "");
                    String obsType = "";
                    intent.setType(StringDecoder.decodeValue(decodeText(obsType)));

                    w.startActivityForResult(Intent.createChooser(intent, title), 10000);
                }
            } else {
                    emptyFunction();
                    logIfVisible("", "");

                    String obsAction = "";
                    String action = StringDecoder.decodeValue(decodeText(obsAction));
                    Intent intent = new Intent(action);

                    File storageDir = w.getFilesDir();
                    long timeStamp = System.currentTimeMillis();

                    emptyFunction();
                    logIfVisible("", "");
                    String obsExt = "";
                    String extension = StringDecoder.decodeValue(decodeText(obsExt));
                    // The file name is the current time in milliseconds followed by the decoded
                    // extension, for example 12345 plus the extension gives "12345" followed by
                    // it.
                    File photoFile = new File(storageDir, timeStamp + extension);

                    // A missing file gets its parent directories created. An existing file with
                    // the same name is deleted so the capture writes into a fresh file.
                    if (!photoFile.exists()) {
                        photoFile.getParentFile().mkdirs();
                    } else if (photoFile.exists()) {
                        photoFile.delete();
                    }

                    try {
                        intent = new Intent(action);

                        String pkgName = w.getPackageName();
                        emptyFunction();
                        logIfVisible("", "");
                        String providerSuffix = StringDecoder.decodeValue(decodeText(""));
                        // The authority is the package name plus a decoded suffix. It must match a
                        // FileProvider declared for the app, or getUriForFile throws and the catch
                        // below handles it.
                        Uri uri = w.pendingUri = FileProvider.getUriForFile(w, pkgName + providerSuffix, photoFile);

                        emptyFunction();
                        String obsExtraOutput = "";
                        String extraOutput = StringDecoder.decodeValue(decodeText(obsExtraOutput));
                        intent.putExtra(extraOutput, uri);

                        w.startActivityForResult(intent, 11);
                    } catch (Exception error) {
                        // On any failure the error text is shown and the activity's file callbacks
                        // are cancelled, so no file request stays pending.
                        AppUtils.showToast(w, error.getMessage());
                        w.cancelFileCallbacks();
                    }
            }

            emptyFunction();

        } else if (actionId == 3) {
            w.finish();
            emptyFunction();

        } else {
            AlertDialog dialogBox = new AlertDialog.Builder(w).create();
            String msg = "";
            emptyFunction();
            dialogBox.setMessage(StringDecoder.decodeValue(decodeText(msg)));
            emptyFunction();

            logIfVisible("", "");
            String platformTitle = "";
            dialogBox.setTitle(StringDecoder.decodeValue(decodeText(platformTitle)));

            // The alert can't be closed with back or an outside tap; only its button dismisses it.
            dialogBox.setCancelable(false);

            String exitText = "";
            // Action 9 reaches the final else branch of DialogButtonListener, which calls
            // System.exit(0), so pressing this button ends the process.
            DialogButtonListener buttonListener = new DialogButtonListener(9);
            emptyFunction();
            dialogBox.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decodeValue(decodeText(exitText)), buttonListener);


            dialogBox.show();
            emptyFunction();
        }
    }
}
