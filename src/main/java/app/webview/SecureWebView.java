package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;

import app.ui.NoOpTouchListener;

public class SecureWebView extends WebView {
    @SuppressLint({"SetJavaScriptEnabled"})
    public SecureWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getView().setClickable(true);
        getView().setOnTouchListener(new NoOpTouchListener(2));
        getMarker();
    }

    public static void logPair(String a, String b) {
    }

    // Base64-decodes the input, takes the part after the separator and unescapes quotes and line breaks.
    public static String decodeText(String encoded) {
        String decoded;
        try {
            String raw = new String(Base64.decode(encoded, 0));
            getMarker();
            decoded = raw.split("\u00fc\u01d4\u0115")[1];
        } catch (Exception e) {
            getMarker();
            return encoded;
        }
        getMarker();
        getMarker();
        logPair("'", "'");
        String replace = decoded.replace("\\'", "'");
        getMarker();
        getMarker();
        logPair("\n", "\n");
        String replace2 = replace.replace("\\n", "\n");
        getMarker();
        getMarker();
        String replaceResult = replace2.replace("\\r", "");
        getMarker();
        return replaceResult;
    }

    public static String getMarker() {
        return "zi0mscminrlkg0ms9ycxm4";
    }
}
