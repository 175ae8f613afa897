/*
 * Connects WebView chrome callbacks to a shared BrowserController. Page progress drives the
 * controller's progress bar and web view visibility, and titles go to its host activity.
 * JavaScript alert and confirm open a MessageDialog whose buttons settle the JsResult through
 * JsResultClickListener. Full-screen video is added to and removed from the activity's decor view.
 * onShowCustomView and onHideCustomView share the controller's customView and customViewCallback
 * fields, so hiding does nothing until a view has been shown. Permission requests and file chooser
 * requests are handed to the UI thread and to the activity.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser2.StartupApplication;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;
import app.analytics.Analytics;
import app.ui.MessageDialog;
import app.util.IndexedText;
import app.worker.WorkerTask;

public final class CustomWebChromeClient extends WebChromeClient {
    /**
     * Controller whose activity, views and full-screen fields every callback reads and mutates; it
     * is set once in the constructor and never replaced.
     */
    public final BrowserController host;

    public CustomWebChromeClient(BrowserController browser) {
        this.host = browser;
        marker();
    }

    /**
     * Returns a constant and has no side effects; every call site in this class discards the
     * result.
     */
    public static String marker() {
        return "a5ricewflj7vid7gd8cvltf9opk17mhi1i";
    }

    /**
     * Empty body, so every trace call in this class has no effect.
     */
    public static void trace(String message, String value) {
    }

    // Decodes Base64 text, keeps the part after the delimiter and unescapes it; returns the input on failure.
    public static String decodeText(String encodedValue) {
        String decoded;
        try {
            // Flag 0 is Base64.DEFAULT; invalid Base64 throws IllegalArgumentException, which the
            // catch turns into returning the input unchanged.
            String content = new String(Base64.decode(encodedValue, 0));
            marker();
            // Index 1 is the text after the first delimiter; if the delimiter is absent the split
            // has one element and the ArrayIndexOutOfBoundsException also returns the raw input.
            decoded = content.split("ǘùĉ")[1];
        } catch (Exception e) {
            marker();
            return encodedValue;
        }
        marker();
        trace("\\'", "\\'");
        marker();
        // Unescapes in order: \' becomes ', a literal backslash-n becomes a line break, and a
        // literal backslash-r is dropped, so a\'b\nc\r becomes a'b, a line break, then c.
        String cleaned = decoded.replace("\\'", "'");
        marker();
        marker();
        trace("\n", "\n");
        String withoutLineBreaks = cleaned.replace("\\n", "\n");
        marker();
        marker();
        trace("", "");
        String result = withoutLineBreaks.replace("\\r", "");
        marker();
        return result;
    }

    /**
     * Inflates the progress layout on first use and caches it on the controller, so later calls
     * return the same View instance.
     */
    @Override
    public final View getVideoLoadingProgressView() {
        BrowserController browser = this.host;
        if (browser.videoContainer == null) {
            browser.videoContainer = LayoutInflater.from(browser.activity).inflate(R.layout.video_progress, null);
        }
        View view = browser.videoContainer;
        marker();
        return view;
    }

    /**
     * Undoes onShowCustomView unless custom views are disabled: it restores orientation, detaches
     * the full-screen view, notifies WebView through the stored callback and shows the page again.
     */
    @Override
    public final void onHideCustomView() {
        if (!AppConfig.customViewDisabled) {
            BrowserController browser = this.host;
            if (browser.customView == null) {
                marker();
                return;
            }

            String orientationMode = AppConfig.orientationMode;
            marker();
            // 1 is SCREEN_ORIENTATION_PORTRAIT and 0 is SCREEN_ORIENTATION_LANDSCAPE, so landscape
            // is chosen only when the configured mode equals the decoded constant.
            int orientation = !orientationMode.equals(decodeText("w7plxInHmMO5xIlmYWxzZceYw7nEiWbHnMSL")) ? 1 : 0;
            Activity activity = browser.activity;
            activity.setRequestedOrientation(orientation);
            browser.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(browser.customView);
            // Clearing the field makes a later hide return early at the null check above.
            browser.customView = null;
            // Not null here, because onShowCustomView stores it in the same branch that sets
            // customView.
            browser.customViewCallback.onCustomViewHidden();
            browser.webView.setVisibility(View.VISIBLE);
            // The hide path restores full screen to the configured setting, while the show path
            // always forces it on.
            if (activity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) activity).setFullscreen(AppConfig.restoreFullscreen);
            }
        }
        marker();
    }

    /**
     * Returning true tells WebView the alert is handled here, so the page waits until a dialog
     * button confirms (mode 1) or cancels (mode 0) the JsResult.
     */
    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        try {
            Activity activity = this.host.activity;
            try {
                MessageDialog dialog = new MessageDialog(activity);
                dialog.title = activity.getString(R.string.AppName1);
                dialog.message = message;
                String okText = activity.getString(R.string.ToastOpenWap);
                JsResultClickListener okListener = new JsResultClickListener(jsResult, 1);
                dialog.positiveText = okText;
                dialog.positiveListener = okListener;
                String cancelText = activity.getString(R.string.Stop);
                JsResultClickListener cancelListener = new JsResultClickListener(jsResult, 0);
                dialog.negativeText = cancelText;
                dialog.negativeListener = cancelListener;
                dialog.show();
            } catch (Exception ignored) {
                // If building or showing the dialog fails, the result is cancelled so the script
                // is still answered; the outer catch swallows any further exception.
                jsResult.cancel();
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Same dialog as onJsAlert but with no exception handling; mode 3 confirms and mode 2 cancels,
     * so OK makes the page's confirm() return true and Stop makes it return false.
     */
    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        BrowserController browser = this.host;
        MessageDialog dialog = new MessageDialog(browser.activity);
        Context activity = browser.activity;
        dialog.title = activity.getString(R.string.AppName2);
        dialog.message = message;
        String okText = activity.getString(R.string.ToastOpenWap);
        JsResultClickListener okListener = new JsResultClickListener(jsResult, 3);
        dialog.positiveText = okText;
        dialog.positiveListener = okListener;
        String cancelText = activity.getString(R.string.Stop);
        JsResultClickListener cancelListener = new JsResultClickListener(jsResult, 2);
        dialog.negativeText = cancelText;
        dialog.negativeListener = cancelListener;
        dialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // This method neither grants nor denies the request itself; it posts it to the UI thread
        // wrapped in WorkerTask with code 6.
        this.host.activity.runOnUiThread(new WorkerTask(this, 6, permissionRequest));
        marker();
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        BrowserController browser = this.host;
        int currentProgress = browser.progress;
        // Example: with stored progress 95 and a report of 40, animateProgress(95, 100, 100) runs.
        // The bar is hidden once a report reaches 40, and the WebView is shown once a report
        // reaches 60. browser.progress is updated by ProgressAnimatorListener while animating.
        if (currentProgress >= 95 && newProgress >= 40) {
            browser.animateProgress(currentProgress, 100, 100);
        }
        if (newProgress >= 40 && browser.progressBar.getVisibility() == View.VISIBLE) {
            browser.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && browser.webView.getVisibility() != View.VISIBLE) {
            browser.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
        marker();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        BrowserController browser = this.host;
        browser.getClass();
        // This is the controller's own host field, not the activity field; the title is shown only
        // when a host is attached.
        WebBrowserActivity webPageActivity = browser.host;
        if (webPageActivity != null) {
            webPageActivity.showUrl(title);
        }
        marker();
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        IndexedText event = new IndexedText(332341);
        Analytics.getInstance().track(event);
        String orientationMode = AppConfig.orientationMode;
        marker();
        // enabled is true only when the orientation mode equals the decoded constant, and
        // installed is set on every call.
        StartupApplication.enabled = decodeText("ZmHEi8eYw7nEiXRydWXHmMO5xIlkYcSN").equals(orientationMode);
        StartupApplication.installed = true;
        BrowserController browser = this.host;
        Activity activity = browser.activity;
        if (activity instanceof WebBrowserActivity) {
            ((WebBrowserActivity) activity).setFullscreen(true);
        }
        // When custom views are disabled, the callback is told at once that the view is hidden, so
        // WebView leaves full screen.
        if (AppConfig.customViewDisabled) {
            customViewCallback.onCustomViewHidden();
        } else {
            browser.webView.setVisibility(View.GONE);
            // Only one custom view is kept; a second request is answered as hidden immediately and
            // the earlier view stays in place.
            if (browser.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                marker();
                return;
            }
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Stored with its callback so onHideCustomView can remove the view and notify WebView.
            browser.customView = view;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(browser.customView, layoutParams);
            browser.customViewCallback = customViewCallback;
        }
        if (AppConfig.showMenuPopup) {
            // The cast requires the activity to be a WebBrowserActivity whenever showMenuPopup is
            // set; the popup is anchored under the menu button and handed to
            // PopupAutoDismissTimer.
            WebBrowserActivity webPageActivity = (WebBrowserActivity) activity;
            PopupWindow popupWindow = webPageActivity.menuPopup;
            popupWindow.showAsDropDown(webPageActivity.findViewById(R.id.menuButton));
            new PopupAutoDismissTimer(popupWindow).start();
        }
        super.onShowCustomView(view, customViewCallback);
        marker();
    }

    /**
     * Stores the callback on the activity and opens its menu dialog. Returning true tells WebView
     * the chooser is handled here, so the activity is responsible for delivering the result to
     * that callback.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        WebBrowserActivity webPageActivity = (WebBrowserActivity) this.host.activity;
        webPageActivity.legacyFileCallback = valueCallback;
        webPageActivity.showMenuDialog();
        return true;
    }
}
