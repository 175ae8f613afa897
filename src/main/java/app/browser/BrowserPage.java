/*
 * Sets up an X5 web view for the browser screen: it exposes a JavaScript bridge, enables scripts,
 * applies AppConfig's user agent and cache settings, prepares the 0-100 progress bar and installs
 * page and chrome clients that both receive this object. animateProgress then moves the shown
 * progress with a decelerating animator whose listeners also get this object, and the public
 * fields hold state those clients and listeners share.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;
import app.ui.BrowserWebViewClient;
import app.web.touch.TouchX5WebView;

/** The X5 web view's page controller: the X5 twin of BrowserController. */
public final class BrowserPage {
    public View customView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View videoProgressView;
    public ValueAnimator progressAnimator;
    public int progress = 0;
    public final WebBrowserActivity host;
    public final TouchX5WebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;

    public BrowserPage(WebBrowserActivity host, TouchX5WebView webView, ProgressBar progressBar, Activity activity) {
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        // The bridge's JavaScript name is whatever decodeSegment returns, passed through
        // StringDecoder.decodeValue, which hands its argument back unchanged.
        webView.addJavascriptInterface(new JsBridge2(this), StringDecoder.decodeValue(BrowserController.decodeSegment("ZseUxItjx5bEiXg1eGp4SVBIbE1XcnhJTnFZWFpoWDI5aWFzZVV4YXZFZzhPOHg1YkVoUT09Y8eWxInHmMeUxIs=")));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // An empty AppConfig.userAgent, the default, keeps the web view's own user agent string.
        if (!"".equals(AppConfig.userAgent)) {
            settings.setUserAgentString(AppConfig.userAgent);
        }
        // With useCache true the view uses its cache as usual; false makes every load go to the
        // network.
        settings.setCacheMode(AppConfig.useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        webView.setWebViewClient(new BrowserWebViewClient(1, this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
    }

    public final void animateProgress(int from, int to, int duration) {
        // A running animation loses its update listeners before it is cancelled, so it writes no
        // more values to the bar; for example, a call for 30 to 60 midway through 0 to 40 replaces
        // the first animation.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ProgressAnimatorListener(1, this));
        progressAnimator.addListener(new AnimatorCleanupListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}
