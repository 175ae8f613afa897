/*
 * Connects a Tencent X5 WebView to either a full browser activity or a single browser page, with
 * the mode field choosing how each callback treats the target object. Mode 0 casts the target to
 * WebBrowserActivity: after a page loads, it tints the status bar, schedules a delayed message,
 * refreshes navigation buttons and runs configured and decoded JavaScript, and it splits link
 * clicks between the WebView, a browser chooser and external intents. Other modes cast the target
 * to BrowserPage, drive its progress bar and report the URL or title to the page's host activity.
 * Decoded string constants come from decodeScript passed through StringDecoder.decodeValue.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.browser.BrowserPage;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;
import app.util.AppUtils;

public final class BrowserWebViewClient extends WebViewClient {
    /**
     * Selects the behaviour of every callback; each callback branches on it before casting target,
     * so it must agree with target's real type.
     */
    public final int mode;

    /**
     * A WebBrowserActivity when mode is 0, otherwise a BrowserPage; a mismatch makes the casts
     * below throw ClassCastException.
     */
    public final Object target;

    /**
     * The fields are final, so the mode/target pairing fixed here holds for the client's whole
     * lifetime.
     */
    public BrowserWebViewClient(int i, Object obj) {
        this.mode = i;
        this.target = obj;
        emptyString();
    }

    public static void sink(String str, String str2) {
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Only mode 1 handles this itself; every other mode, including 0, defers to the
        // superclass.
        switch (this.mode) {
            case 1:
                WebBrowserActivity webBrowserActivity = ((BrowserPage) this.target).host;

                // A page can exist without a host activity, so the URL is shown only when one is
                // attached.
                if (webBrowserActivity != null) {
                    webBrowserActivity.showUrl(str);
                }

                emptyString();
                return;

            default:
                super.onPageStarted(webView, str, bitmap);
                emptyString();
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        // Mode 0 runs the activity-level post-load work, while every other mode treats the target
        // as a BrowserPage.
        switch (this.mode) {
            case 0:
                super.onPageFinished(webView, str);

                String initialUrl = AppConfig.initialUrl;
                emptyString();
                String decodeScript2 = "";

                // The status bar is tinted only when no initial URL is configured, using one pixel
                // sampled near the top of the rendered page so the bar blends with the content.
                if ("".equals(initialUrl)) {
                    Bitmap drawingCache = webView.getDrawingCache();

                    // The drawing cache can be null, for example when it has not been built, so
                    // the tint step is skipped instead of failing.
                    if (drawingCache != null) {
                        AppUtils.setStatusBarTint((WebBrowserActivity) this.target, drawingCache.getPixel(100, 3));
                    }
                }

                ((WebBrowserActivity) this.target).delayedHandler.sendEmptyMessageDelayed(0, 5000L);

                // Navigation buttons are refreshed only on API level 16 and above;
                // Build.VERSION.SDK is parsed from a string because it is the older, string-valued
                // field.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    ((WebBrowserActivity) this.target).updateNavButtons();
                }

                // A configured initial script runs on every finished page, before the decoded
                // scripts below.
                if (!"".equals(AppConfig.initialScript)) {
                    ((WebBrowserActivity) this.target).x5WebView.evaluateJavascript(AppConfig.initialScript, null);
                }

                // The skipScript flag turns off this one decoded script only; the combined script
                // below still runs.
                if (!AppConfig.skipScript) {
                    WebView x5WebView = ((WebBrowserActivity) this.target).x5WebView;
                    emptyString();
                    sink("", "");
                    x5WebView.evaluateJavascript(StringDecoder.decodeValue(decodeScript("")), null);
                }

                WebView x5WebView = ((WebBrowserActivity) this.target).x5WebView;
                emptyString();
                // Builds one script from up to three decoded pieces: the first, the second only
                // when useSecondScript is set, and a final piece, evaluated together in a single
                // call.
                String str2 = StringDecoder.decodeValue(decodeScript(""));
                StringBuilder builder2 = new StringBuilder(str2);
                if (AppConfig.useSecondScript) {
                    emptyString();
                    decodeScript2 = StringDecoder.decodeValue(decodeScript(""));
                }

                StringBuilder builder3 = builder2.append(decodeScript2);
                emptyString();
                sink("", "");
                String str4 = StringDecoder.decodeValue(decodeScript(""));
                x5WebView.evaluateJavascript(builder3.append(str4).toString(), null);

                emptyString();
                return;

            default:
                BrowserPage page = (BrowserPage) this.target;
                // Loading is over, so the progress bar is hidden and the WebView shown in its
                // place.
                page.progressBar.setVisibility(View.GONE);
                page.webView.setVisibility(View.VISIBLE);
                WebBrowserActivity webBrowserActivity = page.host;

                if (webBrowserActivity != null) {
                    // The page title, not its URL, goes to the host's showUrl here, so the host
                    // shows the title once the page has loaded.
                    webBrowserActivity.showUrl(webView.getTitle());
                }

                super.onPageFinished(webView, str);
                emptyString();
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Both branches cancel, so any certificate error stops the load in every mode and the user
        // is never offered a way to continue.
        switch (this.mode) {
            case 0:
                sslErrorHandler.cancel();
                emptyString();
                return;

            default:
                sslErrorHandler.cancel();
                emptyString();
                return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (this.mode) {
            // Returning null lets the WebView fetch the resource itself; the default branch defers
            // to the superclass.
            case 1:
                emptyString();
                return null;

            default:
                WebResourceResponse superResult = super.shouldInterceptRequest(webView, str);
                emptyString();
                return superResult;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 1:
                // Mode 1 forwards the URL to the string overload below, where it reaches the
                // default BrowserPage branch.
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());

            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (this.mode) {
            case 0:
                // Matching is case-insensitive: the URL is lowercased here and again, with each
                // pattern, in the loop.
                String lowerCase = str.toLowerCase();
                WebBrowserActivity webBrowserActivity = (WebBrowserActivity) this.target;

                // Web addresses may stay in the WebView; everything else is handed to another app
                // and the load is consumed.
                if (WebBrowserActivity.isWebAddress(webBrowserActivity, lowerCase)) {
                    String allowedUrls = AppConfig.allowedUrls;
                    emptyString();
                    sink("", "");

                    // An empty allow-list lets every web address load inside the WebView.
                    if (!allowedUrls.equals("")) {
                        emptyString();
                        sink(",", ",");

                        String[] split = allowedUrls.split(",");

                        for (String pattern : split) {
                            if (str.toLowerCase().contains(pattern.toLowerCase())) {
                                return false;
                            }
                        }

                        WebBrowserActivity.openInBrowserChooser(webBrowserActivity, str);
                        return true;
                    }

                    return false;
                }

                WebBrowserActivity.openExternalIntent(webBrowserActivity, str);
                return true;

            default:
                // Classifies the URL: the listed prefixes, ftp, scheme-less URLs and any exception
                // during these checks all break out of the block and load the URL in the page;
                // other URLs are either consumed or sent to an external activity.
                BrowserPage page = (BrowserPage) this.target;

                // Any break out of this block loads the URL inside the page.
                loadInPage:
                {
                    Uri parse;
                    boolean startsWith;

                    try {
                        emptyString();

                        if (str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                            break loadInPage;
                        }

                        emptyString();
                        sink("", "");

                        if (str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                            break loadInPage;
                        }

                        emptyString();

                        if (str.startsWith("ftp")) {
                            break loadInPage;
                        }

                        parse = Uri.parse(str);

                        // A URL without a scheme cannot be routed to another app, so it loads in
                        // the page.
                        if (TextUtils.isEmpty(parse.getScheme())) {
                            break loadInPage;
                        }

                        emptyString();
                        sink("", "");

                        startsWith = str.startsWith(StringDecoder.decodeValue(decodeScript("")));
                    } catch (Exception e) {
                        break loadInPage;
                    }

                    emptyString();
                    sink("", "");

                    String str2 = StringDecoder.decodeValue(decodeScript(""));

                    // URLs matching none of the nested prefixes are consumed by returning true, so
                    // they load neither in the page nor externally.
                    try {
                        if (!startsWith) {
                            emptyString();
                            sink("", "");

                            if (!str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                                emptyString();

                                if (!str.startsWith("")) {
                                    emptyString();
                                    sink("", "");

                                    if (!str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                                        emptyString();
                                        sink("", "");

                                        if (!str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                                            emptyString();
                                            sink("", "");

                                            if (!str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                                                emptyString();
                                                sink("", "");

                                                if (!str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                                                    emptyString();

                                                    if (!str.startsWith(StringDecoder.decodeValue(decodeScript("")))
                                                            && !str.startsWith(str2)) {
                                                        emptyString();
                                                        sink("", "");

                                                        if (!str.startsWith(StringDecoder.decodeValue(decodeScript("")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        str.startsWith(str2);
                        emptyString();
                        sink("", "");

                        String str3 = StringDecoder.decodeValue(decodeScript(""));
                        // Builds an intent whose action comes from a decoded constant and whose
                        // data is the parsed URI; if starting the activity throws, the URL loads
                        // in the page instead.
                        Intent intent = new Intent(str3, parse);
                        page.activity.startActivity(intent);
                        return true;

                    } catch (Exception e2) {
                        // falls through to loading the URL inside the page
                    }
                }

                // The progress bar is reset to zero and shown before animateProgress runs, so each
                // in-page navigation animates from an empty bar.
                page.progress = 0;
                ProgressBar bar = page.progressBar;
                bar.setProgress(0);
                bar.setVisibility(View.VISIBLE);
                page.animateProgress(0, 95, 400);
                // Returning false lets the WebView load the URL itself.
                return false;
        }
    }

    // Base64-decodes the input, takes its second segment and unescapes it; returns the input unchanged on failure.
    public static String decodeScript(String encoded) {
        // Uses Base64 flag 0, the default alphabet with padding.
        String content;

        try {
            String decodedString = new String(Base64.decode(encoded, 0));
            emptyString();
            sink("", "");

            // A decode error, a split with too few segments, or any other exception reaches the
            // catch, which returns the input unchanged.
            content = decodedString.split("")[1];

        } catch (Exception e) {
            emptyString();
            return encoded;
        }

        emptyString();
        emptyString();

        // Unescapes single quotes, turning backslash-quote into a plain quote.
        content = content.replace("\\'", "'");

        emptyString();
        emptyString();

        sink("\n", "\n");

        content = content.replace("", "\n");

        emptyString();
        sink("", "");

        emptyString();
        sink("", "");

        content = content.replace("", "");

        emptyString();

        return content;
    }

    /**
     * Returns a constant and has no side effects, so its calls throughout the class do not change
     * any result.
     */
    public static String emptyString() {
        return "";
    }
}
