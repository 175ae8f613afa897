/*
 * Handles the embedded web view's chrome callbacks for one BrowserPage and turns page requests
 * into host-activity UI. JavaScript alerts and confirms become MessageDialogs whose buttons
 * resolve the JsResult, and geolocation prompts become an allow/deny dialog. File-chooser calls
 * hand their callback to WebBrowserActivity before opening its menu dialog. Fullscreen video is
 * shown by moving the supplied view into the window's decor view and hiding the web view.
 * onHideCustomView undoes that through the customView and customViewCallback fields it shares with
 * onShowCustomView on the BrowserPage, while progress and title callbacks drive the page's
 * progress bar, web view visibility and host title display.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;

import app.ui.DialogButtonListener;
import app.ui.MessageDialog;
import app.worker.WorkerTask;
import app.config.AppConfig;
import app.browser2.StartupApplication;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.util.IndexedText;
import app.analytics.Analytics;

public final class BrowserChromeClient extends WebChromeClient {
    /**
     * Page whose activity, web view, progress widgets and custom-view state every callback reads
     * and writes; fixed at construction.
     */
    public final BrowserPage browser;

    public BrowserChromeClient(BrowserPage browser) {
        this.browser = browser;
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    public static void logEvent(String str, String str2) {
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // Inflates the loading view once and caches it on the page, so later calls return the same
        // instance.
        if (this.browser.videoProgressView == null) {
            this.browser.videoProgressView = LayoutInflater.from(this.browser.activity).inflate(R.layout.video_progress_view, null);
        }
        View view = this.browser.videoProgressView;
        emptyString();
        return view;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        BrowserPage browser2 = this.browser;
        emptyString();
        logEvent("", "");
        // The message is built as prefix, then the host of the web view's current URL, then
        // suffix; a null or malformed URL throws inside the try, so no dialog appears and only the
        // superclass prompt runs.
        String messagePrefix = StringDecoder.decodeValue(decodeText(""));
        try {
            MessageDialog messageDialog = new MessageDialog(browser2.activity);
            messageDialog.title = browser2.activity.getString(R.string.app_name);
            StringBuilder sb = new StringBuilder(messagePrefix);
            sb.append(new URL(browser2.webView.getUrl()).getHost());
            emptyString();
            sb.append(StringDecoder.decodeValue(decodeText("")));
            messageDialog.message = sb.toString();
            emptyString();
            String allowText = StringDecoder.decodeValue(decodeText(""));
            // The allow listener carries both the callback and the origin so that it can answer
            // this specific geolocation request.
            DialogActionListener dialogActionListener = new DialogActionListener(callback, origin, 0);
            messageDialog.positiveText = allowText;
            messageDialog.positiveListener = dialogActionListener;
            emptyString();
            String denyText = StringDecoder.decodeValue(decodeText(""));
            DialogButtonListener dialogButtonListener = new DialogButtonListener(4);
            messageDialog.negativeText = denyText;
            messageDialog.negativeListener = dialogButtonListener;
            messageDialog.show();
        } catch (Exception unused) {
        }
        // The superclass prompt is invoked whether or not the dialog was shown, including after an
        // exception.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        emptyString();
    }

    @Override
    public final void onHideCustomView() {
        // When custom views are disabled, onShowCustomView attaches nothing, so there is nothing
        // to undo here.
        if (!AppConfig.customViewDisabled) {
            BrowserPage browser2 = this.browser;
            // No attached view means fullscreen is not active; returning early keeps a second hide
            // call from notifying the stored callback again.
            if (browser2.customView == null) {
                emptyString();
                return;
            }
            String orientationMode = AppConfig.orientationMode;
            emptyString();
            logEvent("", "");
            // Orientation is 0 when the configured mode matches the decoded value and 1 otherwise;
            // these are the ActivityInfo values for landscape and portrait.
            int orientation = !orientationMode.equals(decodeText("")) ? 1 : 0;
            Activity activity = browser2.activity;
            activity.setRequestedOrientation(orientation);
            // Teardown order: hide and detach the view, clear the field, notify the player, and
            // only then show the web view again.
            browser2.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(browser2.customView);
            browser2.customView = null;
            browser2.customViewCallback.onCustomViewHidden();
            browser2.webView.setVisibility(View.VISIBLE);
            // Fullscreen is set back to the configured value rather than simply turned off, and
            // only when the host is a WebBrowserActivity.
            if (activity instanceof WebBrowserActivity) {
                ((WebBrowserActivity) activity).setFullscreen(AppConfig.restoreFullscreen);
            }
        }
        emptyString();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // Both alert buttons resolve the JsResult through JsResultClickListener2, with mode 1 for
        // the positive and 0 for the negative button; if building or showing the dialog throws,
        // the result is cancelled so the page script is not left waiting.
        final BrowserPage browser2 = this.browser;
        try {
            final Activity activity = browser2.activity;
            final Context context = browser2.activity;
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.title = context.getString(R.string.app_name);
            messageDialog.message = message;
            String d1 = context.getString(R.string.text_ok);
            JsResultClickListener2 jsResultClickListener = new JsResultClickListener2(result, 1);
            messageDialog.positiveText = d1;
            messageDialog.positiveListener = jsResultClickListener;
            String d2 = context.getString(R.string.text_cancel);
            JsResultClickListener2 jsResultClickListener2 = new JsResultClickListener2(result, 0);
            messageDialog.negativeText = d2;
            messageDialog.negativeListener = jsResultClickListener2;
            messageDialog.show();
        } catch (Exception e) {
            result.cancel();
        }
        // Returning true tells the web view that this client shows the dialog and resolves the
        // result itself.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        // Same dialog pattern as onJsAlert, but with the confirm title, modes 3 and 2 for the
        // buttons, and no exception fallback around it.
        BrowserPage browser2 = this.browser;
        MessageDialog messageDialog = new MessageDialog(browser2.activity);
        Context context = browser2.activity;
        messageDialog.title = context.getString(R.string.text_confirm);
        messageDialog.message = message;
        String d1 = context.getString(R.string.text_ok);
        JsResultClickListener2 jsResultClickListener = new JsResultClickListener2(result, 3);
        messageDialog.positiveText = d1;
        messageDialog.positiveListener = jsResultClickListener;
        String d2 = context.getString(R.string.text_cancel);
        JsResultClickListener2 jsResultClickListener2 = new JsResultClickListener2(result, 2);
        messageDialog.negativeText = d2;
        messageDialog.negativeListener = jsResultClickListener2;
        messageDialog.show();
        return true;
    }


    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        Activity activity = this.browser.activity;
        // The request is wrapped in a WorkerTask with code 7 and run on the UI thread rather than
        // on the thread that delivered the callback.
        WorkerTask runnable = new WorkerTask(this, 7, request);
        activity.runOnUiThread(runnable);
        emptyString();
    }

    @Override
    public final void onProgressChanged(WebView view, int i) {
        BrowserPage browser2 = this.browser;
        // Three thresholds apply: at 40 or more with stored progress already at least 95 the bar
        // animates to 100, at 40 the bar is hidden, and at 60 the web view is shown. For example,
        // a report of 50 with stored progress 96 animates and hides the bar but leaves the web
        // view's visibility as it is.
        if (browser2.progress >= 95 && i >= 40) {
            browser2.animateProgress(browser2.progress, 100, 100);
        }
        if (i >= 40 && browser2.progressBar.getVisibility() == View.VISIBLE) {
            browser2.progressBar.setVisibility(View.GONE);
        }
        if (i >= 60 && browser2.webView.getVisibility() != View.VISIBLE) {
            browser2.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, i);
        emptyString();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The title goes to the host's showUrl only when a host activity is attached; otherwise it
        // is dropped.
        WebBrowserActivity pageActivity = this.browser.host;
        if (pageActivity != null) {
            pageActivity.showUrl(title);
        }
        emptyString();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Entering fullscreen records an analytics event, sets StartupApplication's static enabled
        // flag from whether the orientation mode matches the decoded value, and marks it
        // installed.
        IndexedText event = new IndexedText(332341);
        Analytics.getInstance().track(event);
        String orientationMode = AppConfig.orientationMode;
        emptyString();
        logEvent("", "");
        StartupApplication.enabled = decodeText("").equals(orientationMode);
        StartupApplication.installed = true;
        BrowserPage browser2 = this.browser;
        Activity hostActivity = browser2.activity;
        // Fullscreen is requested on the host before the disabled check, so it is applied even
        // when the custom view is refused.
        if (hostActivity instanceof WebBrowserActivity) {
            ((WebBrowserActivity) hostActivity).setFullscreen(true);
        }
        boolean disabled = AppConfig.customViewDisabled;
        Activity activity = browser2.activity;
        if (disabled) {
            // Disabled: the player is told at once that the view is hidden, and no view is
            // attached.
            customViewCallback.onCustomViewHidden();
        } else {
            browser2.webView.setVisibility(View.GONE);
            // A custom view is already showing, so the new request is rejected through its own
            // callback and the existing view and callback stay in place.
            if (browser2.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                emptyString();
                return;
            }
            // A view can have only one parent, so it is detached from any current parent before
            // being added to the decor view.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            browser2.customView = view;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(browser2.customView, layoutParams);
            // Stored so onHideCustomView can notify the player when fullscreen ends.
            browser2.customViewCallback = customViewCallback;
        }
        // When enabled, the host's menu popup drops down under the menu button and a
        // PopupAutoDismissTimer is started for it; the cast assumes the activity is a
        // WebBrowserActivity.
        if (AppConfig.showMenuPopup) {
            WebBrowserActivity webPageActivity = (WebBrowserActivity) activity;
            PopupWindow popupWindow = webPageActivity.menuPopup;
            popupWindow.showAsDropDown(webPageActivity.findViewById(R.id.menuButton));
            new PopupAutoDismissTimer(popupWindow).start();
        }
        super.onShowCustomView(view, customViewCallback);
        emptyString();
    }



    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
        // Stores the multi-Uri callback on the activity before opening its menu dialog; returning
        // true means this client takes charge of invoking the callback.
        Activity activity = this.browser.activity;
        ((WebBrowserActivity) activity).filePathCallbackArray = filePath;
        ((WebBrowserActivity) activity).showMenuDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> filePath, String str, String str2) {
        // Single-Uri variant: the callback goes into the activity's separate filePathCallback
        // field before the same menu dialog opens.
        Activity activity = this.browser.activity;
        ((WebBrowserActivity) activity).filePathCallback = filePath;
        ((WebBrowserActivity) activity).showMenuDialog();
        emptyString();
    }

    // Decodes a Base64 payload and unescapes it; returns the input unchanged on failure.
    public static String decodeText(String str) {
        try {
            // Bytes are turned into text with the platform default charset.
            String str2 = new String(Base64.decode(str, 0));
            emptyString();
            String str3 = str2.split("")[1];
            emptyString();
            logEvent("\\'", "\\'");
            emptyString();
            String replace = str3.replace("\\'", "'");
            emptyString();
            emptyString();
            logEvent("\n", "\n");
            String replace2 = replace.replace("", "\n");
            emptyString();
            emptyString();
            logEvent("", "");
            String replace3 = replace2.replace("", "");
            emptyString();
            return replace3;
        } catch (Exception e) {
            emptyString();
            return str;
        }
    }
}
