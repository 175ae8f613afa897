/*
 * Handles a click in one of two ways, chosen by actionId. Action 0 builds a TaskConfig from the
 * URL held in data, sets its path and timings, starts it and then swaps which of the activity's
 * buttons is enabled. Any other action copies an EditText's text to the system clipboard and shows
 * a toast. Every fixed text first passes through decodeString and then StringDecoder.decodeValue.
 * The type of data must match the action: a String for 0 and an EditText for every other value.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.common.ChainNode;
import app.task.TaskConfig;

public final class ClipboardClickListener implements View.OnClickListener {
    /**
     * Only 0 takes the task branch in onClick; every other value, negative ones included, takes
     * the clipboard branch.
     */
    public final int actionId;
    public final WebBrowserActivity activity;
    /**
     * onClick casts this to String or EditText depending on actionId, so a mismatched object
     * throws ClassCastException at click time, not at construction.
     */
    public final Object data;

    public ClipboardClickListener(WebBrowserActivity w, Object e, int action) {
        this.actionId = action;
        this.activity = w;
        this.data = e;
        placeholderText();
    }

    /**
     * Base64-decodes the input and keeps the second piece of the text when it is split on the
     * separator. It then turns escaped \' into ', literal \n into a newline and removes literal
     * \r. If the input is not valid Base64, or the separator never occurs so index 1 is out of
     * bounds, the catch returns the input unchanged.
     */
    public static String decodeString(String obfuscated) {
        String withNewlines;
        try {
            String decoded = new String(Base64.decode(obfuscated, Base64.DEFAULT));
            placeholderText();
            logIfVisible("\u00fae\u010d", "\u00fae\u010d");

            // The piece taken is the one between the first and second separator, or up to the end
            // of the text. For example, "A<sep>B<sep>C" yields "B".
            withNewlines = decoded.split("\u00fae\u010d")[1];
        } catch (Exception e) {
            placeholderText();
            return obfuscated;
        }
        placeholderText();
        logIfVisible("\\'", "\\'");
        placeholderText();
        logIfVisible("'", "'");

        // String.replace works on literal text, not regex, so the backslash here is matched as a
        // real character.
        String quotesToSingle = withNewlines.replace("\\'", "'");
        placeholderText();
        placeholderText();
        logIfVisible("\n", "\n");

        String unicodeNewlines = quotesToSingle.replace("\\n", "\n");
        placeholderText();
        placeholderText();
        logIfVisible("", "");

        // A literal \r is deleted rather than turned into a carriage return, so decoded text keeps
        // only \n line breaks.
        String unicodeCarriageReturn = unicodeNewlines.replace("\\r", "");
        placeholderText();

        return unicodeCarriageReturn;
    }

    /**
     * Returns the same constant on every call and changes no state.
     */
    public static String placeholderText(){
        return "fyyrxz091pxmbxy74a0p";
    }

    /**
     * Has an empty body, so calls to it have no effect.
     */
    public static void logIfVisible(String first, String second) {
    }

    @Override
    public void onClick(View v) {
        WebBrowserActivity w = activity;

        if (actionId == 0) {

            String url = (String) data;
            TaskConfig task = new TaskConfig(url);

            String encodedScript = "w7xkxJPDumXEjVk4TzV4SW5IbE1XcnhJTXZjMlJqWVhKa0wxQnBZM1IxY21Weng1VEZxOFNEeDVobXhJcz3DumXEjcO87p+IxJM=";

            placeholderText();
            logIfVisible(encodedScript, encodedScript);
            String decodedScript = StringDecoder.decodeValue(decodeString(encodedScript));

            // The path comes from the two-stage decode of the constant above.
            task.path = decodedScript;
            task.enabled = true;
            task.tag = null;
            task.callbackInterval = 300;
            task.options.limits.minInterval = 400;

            task.listener = new ChainNode(15, this);

            // This refuses to start a task that reports itself as already started: it throws with
            // a decoded message instead of calling start() a second time.
            if(task.started){
                placeholderText();
                String obsCheckRemove = "Y8O8xJXDumXEjXc3ckR1c1NMeDVURnE4U0RTV1lnZVc5MUlITjBZWEowSUhSb1pTQjBZWE5ySUcxaGJuVmhiR3g1TENCcGRDQnRaV0Z1Y3lCMGFHbHpJSFJoYzJzZ1pHOWxjMjVjSjNRZ1ltVnNiMjVuSUhSdklHRWdjWFZsZFdVc0lITnZJSGx2ZFNCdGRYTjBJRzV2ZENCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU55WldGa2VTZ3BJRzl5SUVsdVVYVmxkV1ZVWVhOckkyVnVjWFZsZFdVb0tTQmlaV1p2Y21VZ2VXOTFJSE4wWVhKMEtDa2dkR2hwY3lCdFpYUm9iMlF1SUVadmNpQmtaWFJoYVd3NklFbG1JSFJvYVhNZ2RHRnpheUJrYjJWemJsd25kQ0JpWld4dmJtY2dkRzhnWVNCeGRXVjFaU3dnZDJoaGRDQnBjeUJxZFhOMElHRnVJR2x6YjJ4aGRHVmtJSFJoYzJzc0lIbHZkU0JxZFhOMElHNWxaV1FnZEc4Z2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU0IwYnlCemRHRnlkQ0IwYUdseklIUmhjMnNzSUhSb1lYUmNKM01nWVd4c0xpQkpiaUJ2ZEdobGNpQjNiM0prY3l3Z1NXWWdkR2hwY3lCMFlYTnJJR1J2WlhOdVhDZDBJR0psYkc5dVp5QjBieUJoSUhGMVpYVmxMQ0I1YjNVZ2JYVnpkQ0J1YjNRZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqY21WaFpIa29LU0J0WlhSb2IyUWdiM0lnU1c1UmRXVjFaVlJoYzJzalpXNXhkV1YxWlNncElHMWxkR2h2WkNCaVpXWnZjbVVnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTd2dTV1lnZVc5MUlHUnZJSFJvWVhRZ1lXNWtJR2xtSUhSb1pYSmxJR2x6SUhSb1pTQnpZVzFsSUd4cGMzUmxibVZ5SUc5aWFtVmpkQ0IwYnlCemRHRnlkQ0JoSUhGMVpYVmxJR2x1SUdGdWIzUm9aWElnZEdoeVpXRmtMQ0IwYUdseklIUmhjMnNnYldGNUlHSmxJR0Z6YzJWdFlteGxaQ0JpZVNCMGFHVWdjWFZsZFdVc0lHbHVJSFJvWVhRZ1kyRnpaU3dnZDJobGJpQjViM1VnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQnRZVzUxWVd4c2VTQjBieUJ6ZEdGeWRDQjBhR2x6SUhSaGMyc2diM0lnZEdocGN5QjBZWE5ySUdseklITjBZWEowWldRZ1lua2dkR2hsSUhGMVpYVmxMQ0IwYUdWeVpTQnBjeUJoYmlCbGVHTmxjSFJwYjI0Z1luVnlhV1ZrSUdsdUlIUm9aWEpsTENCaVpXTmhkWE5sSUhSb2FYTWdkR0Z6YXlCdlltcGxZM1FnYVhNZ2MzUmhjblJsWkNCMGQyOGdkR2x0WlhNZ2QybDBhRzkxZENCa1pXTnNZWEpsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqY21WMWMyVW9LU0E2SURFdUlIbHZkU0JwYm5admEyVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnpkR0Z5ZENncElHMWhiblZoYkd4NU95QWdNaTRnZEdobElIRjFaWFZsSUhOMFlYSjBJSFJvYVhNZ2RHRnpheUJoZFhSdmJXRjBhV05oYkd4NUxzZVV4YXZFZzhPNjdwK0l4STA9w7plxI3DvMO6xIE=";

                String checkRemove = StringDecoder.decodeValue(decodeString(obsCheckRemove));
                throw new IllegalStateException(checkRemove);
            }
            task.start();

            // Disabling the download button after start() keeps this button from launching another
            // task for the same click source.
            w.downloadButton.setEnabled(false);
            w.okButton.setEnabled(true);
            placeholderText();

        } else {
            Activity act = activity;
            placeholderText();
            String decodedTemp = "ZseWxI/DumXEjXg1VEhsc1NGeDVURnE4U0RZMnhwY0dKdllYSmt4NVRGcThTRHg1aGt4SWM9w7plxI1jZMSP";
            logIfVisible(decodedTemp, decodedTemp);
            decodedTemp = StringDecoder.decodeValue(decodeString(decodedTemp));

            // getSystemService(Class) needs API level 23 or higher.
            ClipboardManager clipboard = act.getSystemService(ClipboardManager.class);

            EditText edit = (EditText) data;
            // The EditText's current text is used both as the clip label and as its content.
            ClipData clip = ClipData.newPlainText(edit.getText(), edit.getText());

            // Setting the primary clip replaces whatever the clipboard held before.
            clipboard.setPrimaryClip(clip);
            placeholderText();

            String decoded = "x5zDucSRw7plxI14NWJEdk1TSHg1VEZxOFNENXB5NjVabW81NkNCNWJleTU3dVA1b3UzNkxTZDVZaXc1WW1xNVlpSDVwMi94NVRGcThTRHg1aGt4SWs9w7plxI3un4hhxJE=";
            String msg = StringDecoder.decodeValue(decodeString(decoded));
            // The toast confirms the copy, using text decoded the same way as every other fixed
            // string.
            Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();

            placeholderText();
        }
    }
}
