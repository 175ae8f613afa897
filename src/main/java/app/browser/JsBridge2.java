/*
 * Exposes methods to page JavaScript through the web view's JavaScript interface. down starts a
 * download on the UI thread under a file name stripped of any directory part. getSource sets
 * StartupApplication's static enabled flag by comparing its argument with two decoded constants,
 * and openImage has no effect; decodeScript is the shared helper that turns the stored constants
 * into comparison text.
 */
package app.browser;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import app.browser2.StartupApplication;
import app.browser2.WebBrowserActivity;

public final class JsBridge2 {
    /**
     * Page supplying the activity used for downloads.
     */
    public final BrowserPage browser;
    public JsBridge2(BrowserPage browser) {
        this.browser = browser;
        constantKey();
    }

    public static String constantKey() {
        return "d2uxjigflsyawm5xna0k4trsoryh8yh8rd0";
    }

    public static void traceLog(String str, String str2) {
    }

    // Decodes a Base64 payload and unescapes it; returns the input unchanged on failure.
    public static String decodeScript(String str) {
        try {
            String str2 = new String(Base64.decode(str, Base64.DEFAULT));
            constantKey();
            // The decoded text is split on a fixed separator and the second piece kept; escaped
            // quotes, escaped newlines and escaped carriage returns then become a quote, a newline
            // and nothing, in that order. Text without the separator fails the index and falls to
            // the catch.
            String str3 = str2.split("cd\u0103")[1];
            constantKey();
            traceLog("\\'", "\\'");
            constantKey();
            traceLog("'", "'");
            String itemFormatter = str3.replace("\\'", "'");
            constantKey();
            constantKey();
            traceLog("\n", "\n");
            String dumpStatement = itemFormatter.replace("\\n", "\n");
            constantKey();
            constantKey();
            traceLog("", "");
            String result = dumpStatement.replace("\\r", "");
            constantKey();
            return result;
        } catch (Exception unused) {
            constantKey();
            return str;
        }
    }

    @JavascriptInterface
    public void down(String str, String filename) {
        Activity activity = this.browser.activity;
        // Interface methods run on a background thread, so the DownloadTask, built with code 1, is
        // posted to the UI thread.
        DownloadTask downloadTask = new DownloadTask(activity, baseFileName(str, filename), str, 1);
        ((WebBrowserActivity) activity).runOnUiThread(downloadTask);
        constantKey();
    }

    /**
     * Keeps only the part after the last slash or backslash, so a page-supplied name cannot point
     * into another folder; "dir\\sub/report.pdf" gives "report.pdf", "files/.." falls back to a
     * name guessed from the URL, and a null name stays null.
     */
    private static String baseFileName(String url, String filename) {
        if (filename == null) {
            return null;
        }
        int cut = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        String name = filename.substring(cut + 1);
        if (name.equals(".") || name.equals("..")) {
            return URLUtil.guessFileName(url, null, null);
        }
        return name;
    }

    @JavascriptInterface
    public void getSource(String str) {
        constantKey();
        traceLog("ZmPEg2NkxIN0cnVlY2TEg8ea7p+IxIU=", "ZmPEg2NkxIN0cnVlY2TEg8ea7p+IxIU=");
        String decodeScript = decodeScript("ZmPEg2NkxIN0cnVlY2TEg8ea7p+IxIU=");
        // An argument equal to the first constant sets enabled to true; one equal only to the
        // second sets it to false, because the first comparison already failed in this branch; any
        // other value leaves the flag unchanged.
        if (!decodeScript.equals(str)) {
            constantKey();
            traceLog("w7phxIVjZMSDZmFsc2VjZMSDYWLEhw==", "w7phxIVjZMSDZmFsc2VjZMSDYWLEhw==");
            String decodeScript2 = decodeScript("w7phxIVjZMSDZmFsc2VjZMSDYWLEhw==");
            if (decodeScript2.equals(str)) {
                StartupApplication.enabled = decodeScript.equals(str);
            }
        } else {
            StartupApplication.enabled = decodeScript.equals(str);
        }
        constantKey();
    }

    @JavascriptInterface
    public void openImage(String str) {
        constantKey();
    }
}
