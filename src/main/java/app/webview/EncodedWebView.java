package app.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import widget.BaseView;

public class EncodedWebView extends BaseView {
    public EncodedWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getMarker();
    }

    // Base64-decodes the input, takes the part after the separator and unescapes quotes and line breaks.
    public static String decodeText(String encoded) {
        String decoded;
        try {
            String raw = new String(Base64.decode(encoded, 0));
            getMarker();
            decoded = raw.split("\u00fae\u0101")[1];
        } catch (Exception e) {
            getMarker();
            return encoded;
        }
        getMarker();
        logPair("\\'", "\\'");
        getMarker();
        String replace = decoded.replace("\\'", "'");
        getMarker();
        getMarker();
        String replace2 = replace.replace("\\n", "\n");
        getMarker();
        logPair("\\r", "\\r");
        getMarker();
        String replaceResult = replace2.replace("\\r", "");
        getMarker();
        return replaceResult;
    }

    public static void logPair(String a, String b) {
    }

    public static String getMarker() {
        return "a8d31uyuq2x";
    }
}
