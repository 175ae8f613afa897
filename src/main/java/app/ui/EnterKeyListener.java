/*
 * Listens for key presses on the address field and, when Enter goes down, asks the hosting browser
 * activity to load whatever text the URL input holds. It also offers a static helper that
 * Base64-decodes text, keeps the piece after a fixed separator and unescapes quotes and newlines.
 */
package app.ui;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import app.browser2.WebBrowserActivity;

public final class EnterKeyListener implements View.OnKeyListener {

    public final WebBrowserActivity host;

    public EnterKeyListener(WebBrowserActivity activity) {
        host = activity;
        marker();
    }

    public static String marker() {
        return "u9yhiz06ft54gl9nftr2shpebg7mrve";
    }

    public static void noOp(String first, String second) {}

    // Decodes Base64 text and keeps the part after the separator, unescaping it
    public static String decodePayload(String encoded) {
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            payload = decoded.split("\u01dc\u016b\u010f")[1];
        } catch (Exception e) {
            // Any failure, whether bad Base64 or text with no separator so index 1 is out of
            // range, hands back the input unchanged.
            return encoded;
        }
        payload = payload.replace("\\'", "'");
        payload = payload.replace("\\n", "\n");
        payload = payload.replace("\\r", "");
        return payload;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the key-down half of Enter triggers a load, so one press loads once rather than on
        // both down and up.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            host.loadUrl(host.urlInput.getText().toString());
        }
        // Returning false leaves the key unconsumed, so the view still handles it normally.
        return false;
    }
}
