/*
 * Sets up a WebView page and its progress bar. The constructor builds the page client, the chrome
 * client and a JsBridge, restores the text zoom from shared preferences and applies the
 * WebSettings, then styles the progress bar and attaches the clients. animateProgress drives the
 * bar through a ValueAnimator: ProgressAnimatorListener gets its updates and
 * AnimatorCleanupListener (kind 0) strips it when it ends. The constructor needs
 * StartupApplication.instance to be set, or it throws IllegalStateException.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.ui.PageWebViewClient;
import app.config.AppConfig;
import app.browser2.StartupApplication;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.web.touch.TouchWebView;
import app.util.AppUtils;

public final class BrowserController {
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View videoContainer;
    public ValueAnimator progressAnimator;
    public int progress = 0;
    public final WebBrowserActivity host;
    public final TouchWebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;
    public final WebSettings webSettings;

    public BrowserController(WebBrowserActivity host, TouchWebView webView, ProgressBar progressBar, Activity activity) {
        // Both clients get a reference to this controller before its final fields are assigned.
        PageWebViewClient client = new PageWebViewClient(1, this);
        CustomWebChromeClient chrome = new CustomWebChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.webSettings = webView.getSettings();
        JsBridge bridge = new JsBridge(this);
        getTag();
        trace("ZseUxItjx5bEiXg1eGp4SVBIbE1XcnhJTnFZWFpoWDI5aWFzZVV4YXZFZzhPOHg1YkVoUT09Y8eWxInHmMeUxIs=",
                "ZseUxItjx5bEiXg1eGp4SVBIbE1XcnhJTnFZWFpoWDI5aWFzZVV4YXZFZzhPOHg1YkVoUT09Y8eWxInHmMeUxIs=");
        // Page scripts reach the bridge's @JavascriptInterface methods under the name made by
        // passing the string through decodeSegment and then StringDecoder.decodeValue.
        webView.addJavascriptInterface(bridge, StringDecoder.decodeValue(decodeSegment("ZseUxItjx5bEiXg1eGp4SVBIbE1XcnhJTnFZWFpoWDI5aWFzZVV4YXZFZzhPOHg1YkVoUT09Y8eWxInHmMeUxIs=")));
        this.webSettings.setBlockNetworkImage(false);
        Context context = StartupApplication.instance;
        // With no application instance, every step below is skipped and the constructor throws at
        // its end.
        if (context != null) {
            int scale = AppUtils.textZoom;
            SharedPreferences preferences = AppUtils.preferences;
            getTag();
            trace("spn", "spn");
            // Opens the "spn" preferences once and caches them in the shared AppUtils.preferences
            // field for later calls.
            if (preferences == null) {
                AppUtils.preferences = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            preferences = AppUtils.preferences;
            getTag();
            trace("ts", "ts");
            // The current AppUtils.textZoom is only the default for a missing "ts" key; a stored
            // value replaces it.
            AppUtils.textZoom = preferences.getInt("ts", scale);
            // A stored zoom below 50 counts as invalid: it is reset to 100 and written back with a
            // synchronous commit. For example, a stored 30 becomes 100 and is saved, while a
            // stored 50 is kept as it is.
            if (AppUtils.textZoom < 50) {
                AppUtils.textZoom = 100;
                Context pre = StartupApplication.instance;
                if (pre == null) {
                    throw new IllegalStateException();
                }
                scale = AppUtils.textZoom;
                if (AppUtils.preferences == null) {
                    AppUtils.preferences = pre.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
                }
                AppUtils.preferences.edit().putInt("ts", scale).commit();
            }
            this.webSettings.setTextZoom(AppUtils.textZoom);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadWithOverviewMode(true);
            String userAgent = AppConfig.userAgent;
            getTag();
            // An empty configured user agent keeps the WebView's default string.
            if (!"".equals(userAgent)) {
                settings.setUserAgentString(AppConfig.userAgent);
            }
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // LOAD_DEFAULT uses cached resources under normal HTTP rules, and LOAD_NO_CACHE always
            // goes to the network.
            if (AppConfig.useCache) {
                webView.getContext();
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            context = webView.getContext().getApplicationContext();
            getTag();
            // getDir creates the directory if it is missing. The returned path is discarded, so
            // this call only makes sure the directory exists.
            context.getDir(StringDecoder.decodeValue(decodeSegment("x5rDusSNY8eWxIl3N25EdXNTRng1VEZxOFNEWTJGamFHWEhsTVdyeElOang1VEVodz09Y8eWxIlmYcSN")), Context.MODE_MULTI_PROCESS).getPath();
            context = webView.getContext();
            getTag();
            // The database path points to an app-private directory, which getDir creates on
            // demand.
            settings.setDatabasePath(context.getDir(StringDecoder.decodeValue(decodeSegment("Y+6fiMSPY8eWxIk3cCtJeDVqRWg4ZVV4YXZFZzJSaGRHRmlZWE5seDVURnE4U0R3N25Ibk1TSmPHlsSJYmbEjw==")), Context.MODE_MULTI_PROCESS).getPath());
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setLoadsImagesAutomatically(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setEnabled(true);
            webView.requestFocus();
            webView.requestFocus(View.FOCUS_DOWN);
            webView.requestFocusFromTouch();
            // The 0 to 100 range matches the percentage progress that WebChromeClient reports.
            this.progressBar.setProgress(0);
            this.progressBar.setMax(100);
            this.progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
            this.progressBar.setPadding(-5, 0, -5, 0);
            this.progressBar.setSecondaryProgress(0);
            // The clients are attached only after all settings are applied.
            webView.setWebViewClient(client);
            webView.setWebChromeClient(chrome);
            getTag();
            return;
        }
        throw new IllegalStateException();
    }

    // Decodes Base64 input and returns the unescaped part after the delimiter, or the input if that fails.
    public static String decodeSegment(String input) {
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which the
            // catch turns into returning the input unchanged.
            String raw = new String(Base64.decode(input, 0));
            getTag();
            trace("c\u01d6\u0109", "c\u01d6\u0109");
            // Keeps the text between the first and second delimiter. Without a delimiter, index 1
            // throws and the input comes back unchanged.
            String content = raw.split("c\u01d6\u0109")[1];
            getTag();
            trace("\\'", "\\'");
            getTag();
            trace("'", "'");
            // Unescapes in order: \' becomes a quote, \n becomes a newline, and \r is dropped. For
            // example, the text a\nb\r becomes "a", a newline, then "b".
            content = content.replace("\\'", "'");
            getTag();
            getTag();
            content = content.replace("\\n", "\n");
            getTag();
            trace("\\r", "\\r");
            getTag();
            content = content.replace("\\r", "");
            getTag();
            return content;
        } catch (Exception e) {
            getTag();
            return input;
        }
    }

    public static String getTag() {
        return "c59t1werq5c35fz";
    }

    public static void trace(String o, String b) {
    }

    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator valueAnimator = this.progressAnimator;
        // A running animator is cancelled before the field is replaced. Cancelling fires the old
        // AnimatorCleanupListener, which clears listeners from whatever progressAnimator holds at
        // that moment. If the field were reassigned first, that callback would strip the new
        // animator.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        this.progressAnimator = ValueAnimator.ofInt(from, to);
        this.progressAnimator.addUpdateListener(new ProgressAnimatorListener(0, this));
        this.progressAnimator.addListener(new AnimatorCleanupListener(0, this));
        // The duration is in milliseconds. DecelerateInterpolator slows the values as they near
        // to, so animateProgress(0, 100, 500) climbs fast and then eases into 100.
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        getTag();
    }

}
