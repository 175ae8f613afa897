/*
 * Saves the payload of a data URL to a device file when run as a Runnable. run() checks storage
 * permission and requests it if missing, then proceeds only if
 * WebBrowserActivity.requestStoragePermission() returns true. The file name comes from the
 * constructor or, when empty, is built from a prefix, four random characters and the extension of
 * the URL's MIME type. The name is cut to its last path segment and must contain a dot. The text
 * after the first comma goes to AppConfig.download, a placeholder suffix is replaced with a
 * detected extension, and a toast reports the final path.
 */
package app.browser;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Random;

import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.compat.PermissionRequester;
import app.config.AppConfig;
import app.content.PermissionChecker;
import app.task.MimeDetector;
import app.ui2.FileUtils;
import app.util.AppUtils;

public final class DownloadTask implements Runnable {
    /**
     * Selects the switch branch in run(); 0 and any other value run the same steps.
     */
    public final int mode;
    /**
     * run() casts this to WebBrowserActivity, so another Activity subclass throws
     * ClassCastException, which the branch's catch turns into an error toast.
     */
    public final Activity activity;
    /**
     * An empty string asks run() to generate a name from the data URL's MIME type.
     */
    public final String fileName;
    /**
     * Parsed as data:<mime>;...,<payload>: the MIME type sits between the first ':' and the first
     * ';', and the payload follows the first comma.
     */
    public final String dataUrl;

    public DownloadTask(Activity activity, String fileName, String dataUrl, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
        marker();
    }

    /**
     * Empty body; the arguments are never used.
     */
    public static void trace(String message, String value) {
    }

    /**
     * Returns a constant that every caller discards.
     */
    public static String marker() {
        return "";
    }

    /**
     * Follows the same steps as CustomWebChromeClient.decodeText with this class's own delimiter
     * and replacement strings; when decoding or splitting throws, the input is returned unchanged.
     */
    public static String decodeText(String encodedValue) {
        String decoded;
        try {
            String content = new String(Base64.decode(encodedValue, 0));
            marker();
            trace("", "");
            decoded = content.split("")[1];
        } catch (Exception e) {
            marker();
            return encodedValue;
        }
        marker();
        marker();
        String cleaned = decoded.replace("\\'", "'");
        marker();
        trace("", "");
        marker();
        trace("\n", "\n");
        String withoutLineBreaks = cleaned.replace("", "\n");
        marker();
        marker();
        String result = withoutLineBreaks.replace("", "");
        marker();
        return result;
    }

    @Override
    public final void run() {
        marker();
        // Every path, message, permission name and character set used below is resolved through
        // decodeText and StringDecoder.decodeValue before the mode is examined.
        String filePathPrefix = StringDecoder.decodeValue(decodeText(""));
        marker();
        trace("", "");
        String downloadDirectory = StringDecoder.decodeValue(decodeText(""));
        marker();
        String outOfMemoryMessage = StringDecoder.decodeValue(decodeText(""));
        marker();
        String randomNamePrefix = StringDecoder.decodeValue(decodeText(""));
        marker();
        String nameCharacters = StringDecoder.decodeValue(decodeText(""));
        marker();
        trace(":", ":");
        marker();
        trace(";", ";");
        String data = this.dataUrl;
        marker();
        trace(".", ".");
        marker();
        trace("", "");
        String invalidNameMessage = StringDecoder.decodeValue(decodeText(""));
        marker();
        String name = this.fileName;
        marker();
        String requestedPermission = StringDecoder.decodeValue(decodeText(""));
        Activity activity = this.activity;
        marker();
        trace("", "");
        String checkedPermission = StringDecoder.decodeValue(decodeText(""));
        marker();
        trace(",", ",");
        marker();
        trace("", "");
        String unknownSuffix = StringDecoder.decodeValue(decodeText(""));
        switch (this.mode) {
            case 0:
                try {
                    // Above API level 21, if the second permission is not granted, both
                    // permissions are requested; writing is gated separately by
                    // requestStoragePermission().
                    if (Build.VERSION.SDK_INT > 21 && PermissionChecker.check(activity, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                        PermissionRequester.request(activity, new String[]{requestedPermission, checkedPermission});
                    }
                    if (((WebBrowserActivity) activity).requestStoragePermission()) {
                        if (name.equals("")) {
                            // Without a file name, build a random one with the extension of the data URL's MIME type.
                            String mimeType = data.substring(0, data.indexOf(";")).substring(data.indexOf(":") + 1);
                            // For data:image/png;base64,AAAA the prefix before ';' is
                            // data:image/png, the part after ':' is image/png, and MimeTypeMap
                            // maps it to png. A URL with no ';' throws
                            // StringIndexOutOfBoundsException and ends in the catch below.
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            // An unmapped MIME type shows the invalid-name toast and leaves the
                            // switch without writing.
                            if (extension == null) {
                                AppUtils.showToast(activity, invalidNameMessage);
                                break;
                            }
                            StringBuilder builder = new StringBuilder();
                            Random random = new Random();
                            StringBuilder randomPart = new StringBuilder(4);
                            // nextInt(36) yields indexes 0 to 35, so nameCharacters must hold at
                            // least 36 characters.
                            for (int i = 0; i < 4; i++) {
                                randomPart.append(nameCharacters.charAt(random.nextInt(36)));
                            }
                            // The name is prefix, four random characters, a dot and the extension,
                            // for example <prefix>k3z9.png.
                            name = builder.append(new StringBuilder(randomNamePrefix).append(randomPart).toString())
                                    .append(".").append(extension).toString();
                        }
                        name = new File(name).getName();
                        // A name without a dot, and the names . and .., are rejected with a toast
                        // and nothing is written.
                        if (!name.contains(".") || name.equals(".") || name.equals("..")) {
                            AppUtils.showToast(activity, invalidNameMessage);
                        } else {
                            // Without a comma the whole string is passed on as the payload; a very
                            // large payload can exhaust memory here, which shows a toast and
                            // leaves the switch.
                            if (data.contains(",")) {
                                try {
                                    data = data.substring(data.indexOf(",") + 1);
                                } catch (OutOfMemoryError e) {
                                    AppUtils.showToast(activity, outOfMemoryMessage);
                                    break;
                                }
                            }
                            // The download directory is created if missing; the file path itself
                            // is built from the separate prefix value.
                            File directory = new File(downloadDirectory);
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            String path = filePathPrefix + name;
                            // AppConfig.download receives the payload and the target path.
                            AppConfig.download(data, path);
                            // Replace the placeholder suffix with the extension detected from the file content.
                            if (path.endsWith(unknownSuffix)) {
                                // The detector instance is discarded; the extension comes from the
                                // static detectExtension call on the saved file.
                                new MimeDetector(activity);
                                // String.replace substitutes every occurrence of the suffix in the
                                // path, not only the ending.
                                String renamed = path.replace(unknownSuffix, "." + MimeDetector.detectExtension(new File(path)));
                                new File(path).renameTo(new File(renamed));
                                path = renamed;
                            }
                            // The toast and the scan both use the path after any rename.
                            AppUtils.showToast(activity, String.format(activity.getString(R.string.StringFileSaveToPath), path));
                            FileUtils.scanFile(activity, new File(path));
                        }
                    }
                } catch (Exception e) {
                    marker();
                    // Any Exception in this branch shows a generic decoded error toast; only
                    // OutOfMemoryError is caught among Errors, and only around the payload
                    // substring.
                    AppUtils.showToast(activity, StringDecoder.decodeValue(decodeText("")));
                }
                break;
            default:
                // The same steps as mode 0, line for line, including the early exits through
                // break.
                try {
                    if (Build.VERSION.SDK_INT > 21 && PermissionChecker.check(activity, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                        PermissionRequester.request(activity, new String[]{requestedPermission, checkedPermission});
                    }
                    if (((WebBrowserActivity) activity).requestStoragePermission()) {
                        if (name.equals("")) {
                            String mimeType = data.substring(0, data.indexOf(";")).substring(data.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            if (extension == null) {
                                AppUtils.showToast(activity, invalidNameMessage);
                                break;
                            }
                            StringBuilder builder = new StringBuilder();
                            Random random = new Random();
                            StringBuilder randomPart = new StringBuilder(4);
                            for (int i = 0; i < 4; i++) {
                                randomPart.append(nameCharacters.charAt(random.nextInt(36)));
                            }
                            name = builder.append(new StringBuilder(randomNamePrefix).append(randomPart).toString())
                                    .append(".").append(extension).toString();
                        }
                        name = new File(name).getName();
                        if (!name.contains(".") || name.equals(".") || name.equals("..")) {
                            AppUtils.showToast(activity, invalidNameMessage);
                        } else {
                            if (data.contains(",")) {
                                try {
                                    data = data.substring(data.indexOf(",") + 1);
                                } catch (OutOfMemoryError e) {
                                    AppUtils.showToast(activity, outOfMemoryMessage);
                                    break;
                                }
                            }
                            File directory = new File(downloadDirectory);
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            String path = filePathPrefix + name;
                            AppConfig.download(data, path);
                            if (path.endsWith(unknownSuffix)) {
                                new MimeDetector(activity);
                                String renamed = path.replace(unknownSuffix, "." + MimeDetector.detectExtension(new File(path)));
                                new File(path).renameTo(new File(renamed));
                                path = renamed;
                            }
                            AppUtils.showToast(activity, String.format(activity.getString(R.string.StringFileSaveToPath), path));
                            FileUtils.scanFile(activity, new File(path));
                        }
                    }
                } catch (Exception e) {
                    marker();
                    AppUtils.showToast(activity, StringDecoder.decodeValue(decodeText("")));
                }
                break;
        }
        marker();
        return;
    }
}
