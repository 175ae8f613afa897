package app.web.touch;

import android.content.Context;
import android.util.AttributeSet;

import app.browser2.WebBrowserActivity;
import app.webview.SecureWebView;

/** The main screen's web view; it knows the screen that shows it. */
public class TouchX5WebView extends SecureWebView {
    public WebBrowserActivity page;

    public TouchX5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setWebViewPage(WebBrowserActivity page) {
        this.page = page;
    }
}
