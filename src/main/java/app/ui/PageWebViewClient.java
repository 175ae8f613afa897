/*
 * One WebViewClient serves two kinds of host, picked by the mode passed at construction: mode 0
 * casts target to a WebBrowserActivity, and the other branches cast it to a BrowserController, so
 * target must match mode or the casts throw. In mode 0, web addresses stay in the view only when
 * they match the configured allow list, other schemes go to an external intent, and each finished
 * page gets scripts injected. In the controller branches, URLs with matching prefixes are launched
 * as Intents, and otherwise a progress bar is animated while the view loads. SSL errors cancel the
 * load in every mode.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.browser.BrowserController;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;

public final class PageWebViewClient extends WebViewClient {
    /**
     * 0 selects the activity branches, and 1 selects the controller cases in onPageStarted,
     * shouldInterceptRequest and the request-based override; shouldOverrideUrlLoading(String) and
     * onPageFinished treat any non-zero value as the controller case.
     */
    public final int mode;
    public final Object target;

    public PageWebViewClient(int i, Object obj) {
        mode = i;
        target = obj;
        emptyMarker();
    }

    public static String emptyMarker() {
        return "";
    }

    public static void noOp(String first, String second) {}

    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                boolean webAddress;
                boolean handled = true;
                String urlLower = url.toLowerCase();
                WebBrowserActivity activity = (WebBrowserActivity) target;
                // Non-web addresses skip the allow list and go to an external intent; handled
                // stays true, so the view does not load them itself.
                webAddress = WebBrowserActivity.isWebAddress(activity, urlLower);
                if (webAddress) {
                    String allowedUrls = AppConfig.allowedUrls;
                    // With an empty allow list, every web address loads in the view.
                    if (!allowedUrls.equals("")) {
                        String[] urlParts = allowedUrls.split(",");
                        int i = 0;
                        while (true) {
                            if (i >= urlParts.length) {
                                // No listed part matched: hand the URL to the chooser
                                WebBrowserActivity.openInBrowserChooser(activity, url);
                                return handled;
                            }
                            String part = urlParts[i];
                            if (url.toLowerCase().contains(part.toLowerCase())) {
                                break;
                            }
                            i++;
                        }
                    }
                    // Reached on a match or with an empty list; returning false lets the WebView
                    // load the URL itself.
                    handled = false;
                } else {
                    WebBrowserActivity.openExternalIntent(activity, url);
                }
                return handled;
            }
            default: {
                BrowserController controller = (BrowserController) target;
                // Breaking out of this labeled block skips the Intent path and falls through to
                // the progress-bar code, which lets the view load the URL.
                handling: {
                    Uri parsedUri;
                    boolean startsWithFirst;
                    try {
                        if (url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
                            break handling;
                        }
                        if (url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
                            break handling;
                        }
                        if (url.startsWith("ftp")) {
                            break handling;
                        }
                        // A URL with no scheme, or any exception while parsing or decoding
                        // prefixes, also falls through to an in-view load.
                        parsedUri = Uri.parse(url);
                        if (TextUtils.isEmpty(parsedUri.getScheme())) {
                            break handling;
                        }
                        startsWithFirst = url.startsWith(StringDecoder.decodeValue(decodePayload("")));
                    } catch (Exception e) {
                        break handling;
                    }
                    String fifthPrefix = StringDecoder.decodeValue(decodePayload(""));
                    try {
                        // The nested checks return true, cancelling the load with no Intent, only
                        // when the URL matches none of the listed prefixes; a match on any of them
                        // drops through to the Intent launch below.
                        if (!startsWithFirst) {
                            if (!url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
                                if (!url.startsWith("")) {
                                    if (!url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
                                        if (!url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
                                            if (!url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
                                                if (!url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
                                                    if (!url.startsWith(StringDecoder.decodeValue(decodePayload("")))
                                                            && !url.startsWith(fifthPrefix)) {
                                                        if (!url.startsWith(StringDecoder.decodeValue(decodePayload("")))) {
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
                        url.startsWith(fifthPrefix);
                        String action = StringDecoder.decodeValue(decodePayload(""));
                        // The parsed URI becomes the Intent's data; if startActivity throws, for
                        // example because no app can handle it, the empty catch falls through to
                        // loading in the view.
                        Intent intent = new Intent(action, parsedUri);
                        controller.activity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                    }
                }
                // Resets the stored progress and shows the bar at 0 before animating it toward 95;
                // onPageFinished hides the bar again.
                controller.progress = 0;
                ProgressBar bar = controller.progressBar;
                bar.setProgress(0);
                bar.setVisibility(View.VISIBLE);
                controller.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 1: {
                BrowserController controller = (BrowserController) target;
                // The controller's host may be null, so the address is shown only when one is
                // attached.
                if (controller.host != null) {
                    controller.host.showUrl(url);
                }
                return;
            }
            default: {
                super.onPageStarted(view, url, favicon);
                return;
            }
        }
    }

    @Override public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0: {
                super.onPageFinished(view, url);
                WebBrowserActivity activity = (WebBrowserActivity) target;

                // Queues an empty message 0 on the activity's handler 5000 ms after every finished
                // page.
                activity.delayedHandler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK is the API level as a string, so parsing it limits the
                // nav-button update to API 16 and above.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    activity.updateNavButtons();
                }
                // Scripts run in this order: the configured initial script when it is non-empty,
                // then a decoded script unless skipScript is set, then one script built from a
                // decoded head, an optional middle and a decoded tail.
                String scriptContent = AppConfig.initialScript;
                if (!"".equals(scriptContent)) {
                    activity.systemWebView.evaluateJavascript(AppConfig.initialScript, null);
                }
                if (!AppConfig.skipScript) {
                    WebView webView2 = activity.systemWebView;
                    webView2.evaluateJavascript(StringDecoder.decodeValue(PageWebViewClient.decodePayload("")), null);
                }

                WebView systemWebView = activity.systemWebView;
                String scriptDecoded = StringDecoder.decodeValue(PageWebViewClient.decodePayload(""));
                StringBuilder builder = new StringBuilder(scriptDecoded);
                String s = "";

                // The middle piece is decoded only when useSecondScript is set; otherwise the head
                // and tail are joined directly.
                if (AppConfig.useSecondScript) {
                    s = StringDecoder.decodeValue(PageWebViewClient.decodePayload(""));
                }
                StringBuilder builder2 = builder.append(s);
                String scriptDecoded2 = StringDecoder.decodeValue(PageWebViewClient.decodePayload(""));
                systemWebView.evaluateJavascript(builder2.append(scriptDecoded2).toString(), null);
                return;
            }
            default: {
                BrowserController controller = (BrowserController) target;
                // Hides the progress bar and reveals the WebView, then passes the page title, not
                // the URL, to the host.
                controller.progressBar.setVisibility(View.GONE);
                controller.webView.setVisibility(View.VISIBLE);
                if (controller.host != null) {
                    controller.host.showUrl(view.getTitle());
                }
                super.onPageFinished(view, url);

                return;
            }
        }
    }

    @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            case 1: {
                // Returning null in mode 1 lets the WebView fetch every resource normally.
                return null;
            }
            default: {
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 1: {
                // The request-based overload is routed through the string overload, whose non-zero
                // branch applies the controller's prefix and progress handling, so both entry
                // points share one policy.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
            default: {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    @Override public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 0: {
                // Both branches cancel, so a page with a certificate error never loads, whatever
                // the mode.
                handler.cancel();
                return;
            }
            default: {
                handler.cancel();
                return;
            }
        }
    }

    // Decodes Base64 text and keeps the part after the separator, unescaping it
    public static String decodePayload(String encoded) {
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            payload = decoded.split("")[1];
        } catch (Exception e) {
            // Any failure, including bad Base64 or a split with fewer than two pieces, returns the
            // input unchanged, so callers cannot tell a failed decode from a plain string.
            return encoded;
        }
        payload = payload.replace("\\'", "'");
        payload = payload.replace("", "\n");
        payload = payload.replace("", "");
        return payload;
    }
}
