/*
 * Exposes methods to page JavaScript. @JavascriptInterface methods run on a WebView background
 * thread, not the UI thread. down hands its arguments to a DownloadTask on the UI thread.
 * getSource compares a string from the page with two decoded values and may set the global
 * StartupApplication.enabled flag.
 */
package app.browser;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.browser2.StartupApplication;
import app.browser2.WebBrowserActivity;

public final class JsBridge {
    public final BrowserController controller;

    public JsBridge(BrowserController controller) {
        this.controller = controller;
        getTag();
    }

    // Decodes Base64 input and returns the unescaped part after the delimiter, or the input if that fails.
    public static String decodeSegment(String input) {
        try {
            String raw = new String(Base64.decode(input, 0));
            getTag();
            // Same decoding steps as the other decodeSegment methods, but with this class's own
            // delimiter.
            String payload = raw.split("\u016b\u01da\u0113")[1];
            getTag();
            getTag();
            String value = payload.replace("\\'", "'");
            getTag();
            trace("\\n", "\\n");
            getTag();
            trace("\n", "\n");
            value = value.replace("\\n", "\n");
            getTag();
            getTag();
            value = value.replace("\\r", "");
            getTag();
            return value;
        } catch (Exception e) {
            getTag();
            return input;
        }
    }

    @JavascriptInterface
    public void openImage(String url) {
        getTag();
    }

    @JavascriptInterface
    public void down(String url, String galleryUrl) {
        Activity activity = this.controller.activity;
        ((WebBrowserActivity) activity).runOnUiThread(new DownloadTask(activity, galleryUrl, url, 0));
        getTag();
    }

    @JavascriptInterface
    public void getSource(String response) {
        getTag();
        trace("x5rDucSTxavHmsSTdHJ1ZcWrx5rEk8eWxavElQ==", "x5rDucSTxavHmsSTdHJ1ZcWrx5rEk8eWxavElQ==");
        String url = decodeSegment("x5rDucSTxavHmsSTdHJ1ZcWrx5rEk8eWxavElQ==");
        // A response equal to the first decoded value sets enabled to true. One equal to only the
        // second value sets it to false, since url cannot match in that branch. Any other response
        // leaves the flag unchanged.
        if (!url.equals(response)) {
            getTag();
            trace("x5MspMSGl5mjyIVfSLkqOpPeb7bDo3umOpJN", "x5MspMSGl5mjyIVfSLkqOpPeb7bDo3umOpJN");
            if (decodeSegment("x5MspMSGl5mjyIVfSLkqOpPeb7bDo3umOpJN").equals(response)) {
                StartupApplication.enabled = url.equals(response);
            }
        } else {
            StartupApplication.enabled = url.equals(response);
        }
        getTag();
    }

    public static void trace(String tag, String message) {
    }

    public static String getTag() {
        return "zs70gjnqsse4anz7pkjmoh98c495j5op";
    }
}
