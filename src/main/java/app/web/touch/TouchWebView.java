package app.web.touch;

import android.content.Context;
import android.util.AttributeSet;

import app.browser2.WebBrowserActivity;
import app.webview.EncodedWebView;

/** The main screen's web view; it knows the screen that shows it. */
public class TouchWebView extends EncodedWebView {
    public WebBrowserActivity page;

    public TouchWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setWebViewPage(WebBrowserActivity page) {
        this.page = page;
    }
}
