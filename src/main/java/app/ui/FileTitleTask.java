/*
 * Runs one of two jobs, chosen by the constructor. The three-argument form (kind 0) needs storage
 * permission from the browser activity. It turns the download path into a short display name and
 * shows a MessageDialog asking the user to confirm. The dialog's Yes button holds a
 * DialogClickListener of kind 0 that points back to this task, and that listener later reads
 * activity and path. The no-argument form (kind 1) leaves every field null. Before run, a caller
 * must set activity to a CallableSource, path to a TaskArgs and owner to a Handler. run then calls
 * the callable and posts a WorkerTask carrying its result to that handler.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.HashMap;

import app.browser2.R;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.task.CallableSource;
import app.callback.TaskArgs;
import app.util.MediaUtils;
import app.worker.WorkerTask;

public final class FileTitleTask
implements Runnable {
    /**
     * 0 comes from the three-argument constructor and 1 from the no-argument one. run treats any
     * value other than 0 as the default branch.
     */
    public final int kind;
    /**
     * Holds a WebBrowserActivity for kind 0 and a Handler for kind 1; activity and path below
     * likewise hold Activity/String or CallableSource/TaskArgs.
     */
    public Object owner;
    public Object activity;
    public Object path;

    public FileTitleTask(WebBrowserActivity webPageActivity, Activity activity, String path) {
        this.kind = 0;
        this.owner = webPageActivity;
        this.activity = activity;
        this.path = path;
        FileTitleTask.marker();
    }

    public FileTitleTask() {
        this.kind = 1;
        FileTitleTask.marker();
    }

    // Base64-decodes the value and keeps the part after the separator; returns the input unchanged on failure.
    public static String decodeText(String value) {
        String payload;
        try {
            byte[] bytes = Base64.decode(value, 0);
            String decoded = new String(bytes);
            FileTitleTask.marker();
            // If the decoded text lacks this class's separator, index 1 is out of range and the
            // original Base64 text is returned.
            payload = decoded.split("e\u01dc\u010f")[1];
        } catch (Exception e) {
            FileTitleTask.marker();
            return value;
        }
        FileTitleTask.marker();
        FileTitleTask.logPair("\\'", "\\'");
        FileTitleTask.marker();
        // Unescaping runs in this order: \' becomes ', a literal backslash-n becomes a newline,
        // and a literal backslash-r is dropped.
        String result = payload.replace("\\'", "'");
        FileTitleTask.marker();
        FileTitleTask.logPair("\\n", "\\n");
        FileTitleTask.marker();
        FileTitleTask.logPair("\n", "\n");
        result = result.replace("\\n", "\n");
        FileTitleTask.marker();
        FileTitleTask.marker();
        FileTitleTask.logPair("", "");
        result = result.replace("\\r", "");
        FileTitleTask.marker();
        return result;
    }

    public static String marker() {
        return "egs9n1n1aa";
    }

    public static void logPair(String first, String second) {
    }

    @Override
    public final void run() {
        Object result = null;
        switch (this.kind) {
            case 0: {
                WebBrowserActivity webPageActivity = (WebBrowserActivity)this.owner;
                // The name and dialog are built only when permission is granted. Otherwise run
                // returns without showing anything.
                if (webPageActivity.requestStoragePermission()) {
                    String name = (String)this.path;
                    FileTitleTask.marker();
                    FileTitleTask.logPair("YsO5xI9lx5zEj1pzTzh4STNIbE1XcnhJTXVZWEJyeDVURnE4U0Q3cCtJeDVURWpRPT1lx5zEj8eWx5bEkQ==", "YsO5xI9lx5zEj1pzTzh4STNIbE1XcnhJTXVZWEJyeDVURnE4U0Q3cCtJeDVURWpRPT1lx5zEj8eWx5bEkQ==");
                    // The keyword is later matched against the lowercased name with contains,
                    // which is case-sensitive.
                    String keyword = StringDecoder.decodeValue(FileTitleTask.decodeText("YsO5xI9lx5zEj1pzTzh4STNIbE1XcnhJTXVZWEJyeDVURnE4U0Q3cCtJeDVURWpRPT1lx5zEj8eWx5bEkQ=="));
                    FileTitleTask.marker();
                    // Shortens the path to a display name; on any failure the name stays as it is.
                    resolve: {
                        String shortName;
                        String digest;
                        boolean hasKeyword;
                        try {
                            // A path found in the parsedValues map takes the mapped value as its
                            // name and skips all shortening. It still goes through the
                            // 40-character cut below.
                            HashMap map = MediaUtils.parsedValues;
                            if (map != null && map.containsKey(name)) {
                                name = (String) MediaUtils.parsedValues.get(name);
                                break resolve;
                            }
                            // This is the default short name: the text from the last slash onward,
                            // so /x/y.bin gives /y.bin. A path with no slash gives index -1, so
                            // substring throws and the name stays unchanged.
                            shortName = name.substring(name.lastIndexOf("/"));
                            byte[] bytes = name.getBytes();
                            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                            digest = null;
                            try {
                                FileTitleTask.marker();
                                FileTitleTask.logPair("MD5", "MD5");
                                // The MD5 of the name's bytes in the default charset serves as a
                                // fallback file name when the cut name holds query characters.
                                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                                messageDigest.update(bytes);
                                byte[] hash = messageDigest.digest();
                                int length = hash.length;
                                char[] hex = new char[length * 2];
                                int position = 0;
                                // Each byte yields two lowercase hex characters, high nibble
                                // first. The & 0xf mask drops sign-extension bits, so byte 0xA3
                                // (-93) gives a3. A 16-byte MD5 gives 32 characters.
                                for (int index = 0; index < length; index++) {
                                    byte value = hash[index];
                                    int next = position + 1;
                                    hex[position] = hexDigits[value >>> 4 & 0xf];
                                    position += 2;
                                    hex[next] = hexDigits[value & 0xf];
                                }
                                digest = new String(hex);
                            } catch (Exception ignored) {
                                // digest stays null
                            }
                            // If this throws, the whole shortening is skipped and the name stays
                            // unchanged.
                            hasKeyword = name.toLowerCase().contains(keyword);
                        } catch (Exception e) {
                            break resolve;
                        }
                        FileTitleTask.marker();
                        FileTitleTask.logPair("&", "&");
                        FileTitleTask.marker();
                        try {
                            boolean found;
                            if (hasKeyword) {
                                String lower = name.toLowerCase();
                                // The lowercased name is cut just after the first occurrence of
                                // the keyword. The result is then taken from the original name's
                                // last slash onward. For /d/Song<kw>?id=1 this gives /song<kw>. If
                                // that slash lies after the cut, substring throws and the catch
                                // leaves the name unchanged.
                                shortName = (lower.substring(0, lower.indexOf(keyword)) + keyword).substring(name.lastIndexOf("/"));
                                // A short name that still holds = or & is replaced with the
                                // 32-character digest plus the keyword.
                                if (shortName.contains("=") || shortName.contains("&")) {
                                    shortName = digest + keyword;
                                }
                                found = true;
                            } else {
                                found = false;
                            }
                            if (!found) {
                                // Only the first five image extensions are tried, in array order,
                                // and the first one found wins. The fixed bound needs the array to
                                // have at least five entries. Otherwise the index error is caught
                                // and the name stays unchanged.
                                for (int index = 0; index < 5; index++) {
                                    String[] extensions = MediaUtils.IMAGE_EXTENSIONS;
                                    String lower = name.toLowerCase();
                                    String extension = extensions[index];
                                    if (lower.contains(extension)) {
                                        shortName = (lower.substring(0, lower.indexOf(extension)) + extensions[index])
                                                .substring(name.lastIndexOf("/"));
                                        if (shortName.contains("=") || shortName.contains("&")) {
                                            shortName = digest + extension;
                                        }
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                // The same cutting is applied with the first 18 video extensions.
                                // This is the last pass, so found is not updated. If nothing
                                // matches, the slash-based default short name is kept.
                                for (int index = 0; index < 18; index++) {
                                    String[] extensions = MediaUtils.VIDEO_EXTENSIONS;
                                    String lower = name.toLowerCase();
                                    String extension = extensions[index];
                                    if (lower.contains(extension)) {
                                        String candidate = (lower.substring(0, lower.indexOf(extension)) + extensions[index])
                                                .substring(name.lastIndexOf("/"));
                                        shortName = candidate.contains("=") || candidate.contains("&") ? digest + extension : candidate;
                                        break;
                                    }
                                }
                            }
                            // Only the last 30 characters are kept, so a 45-character short name
                            // loses its first 15. Then every slash is removed.
                            String trimmed = shortName.length() > 30 ? shortName.substring(shortName.length() - 30) : shortName;
                            FileTitleTask.marker();
                            name = trimmed.replace("/", "");
                        } catch (Exception e) {
                            // name stays as it is
                        }
                    }
                    // This applies to every outcome above, including mapped and unchanged names. A
                    // 50-character name becomes .. plus its last 40 characters, 42 in all.
                    if (name.length() > 40) {
                        FileTitleTask.marker();
                        name = ".." + name.substring(name.length() - 40);
                    }
                    Activity hostActivity;
                    // Every display field is reset first, so nothing from the dialog's defaults
                    // carries into the setup below.
                    MessageDialog dialog = new MessageDialog(hostActivity = (Activity)this.activity, R.style.MessageDialogStyle);
                    dialog.width = 0;
                    dialog.height = 300;
                    dialog.title = null;
                    dialog.message = null;
                    dialog.positiveText = null;
                    dialog.negativeText = null;
                    dialog.positiveListener = null;
                    dialog.negativeListener = null;
                    try {
                        dialog.ownerActivity = hostActivity;
                        hostActivity.getResources();
                        Window window = dialog.getWindow();
                        // Width comes from a dimension resource. If this fails, an error dialog
                        // appears, but the confirmation below is still shown.
                        int width = dialog.width = hostActivity.getResources().getDimensionPixelSize(R.dimen.message_dialog_width);
                        dialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = width;
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                    }
                    catch (Exception e) {
                        MessageDialog.showErrorDialog(hostActivity, e.getLocalizedMessage());
                    }
                    // The title comes from the browser activity's resources and the other strings
                    // from hostActivity. setCancelable(false) reverses the setCancelable(true)
                    // call above.
                    dialog.title = webPageActivity.getString(R.string.download_title);
                    dialog.setCancelable(false);
                    // The shortened name fills the placeholder in the confirmation format string.
                    dialog.message = String.format(hostActivity.getString(R.string.download_confirm), name);
                    String positiveText = hostActivity.getString(R.string.text_yes);
                    // Yes opens the download panel through DialogClickListener kind 0, which reads
                    // this task's activity and path. No uses DialogButtonListener with code 2.
                    DialogClickListener positiveListener = new DialogClickListener(0, this);
                    dialog.positiveText = positiveText;
                    dialog.positiveListener = positiveListener;
                    String negativeText = hostActivity.getString(R.string.text_no);
                    DialogButtonListener negativeListener = new DialogButtonListener(2);
                    dialog.negativeText = negativeText;
                    dialog.negativeListener = negativeListener;
                    dialog.show();
                }
                FileTitleTask.marker();
                return;
            }
            default: {
                try {
                    // If call throws, result stays null and a WorkerTask is still posted, with
                    // null as its value.
                    result = ((CallableSource)this.activity).call();
                } catch (Exception e) {
                    // result stays null
                }
                // Code 11 and false pass to WorkerTask alongside the arguments and result. The
                // task then runs on whichever thread owns the Handler.
                WorkerTask workerTask = new WorkerTask((TaskArgs)this.path, result, 11, false);
                ((Handler)this.owner).post(workerTask);
                FileTitleTask.marker();
                return;
            }
        }
    }
}
