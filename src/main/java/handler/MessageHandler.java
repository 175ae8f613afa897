/*
 * Routes Android messages to one of three behaviours, chosen by the constructor used: closing a
 * TorchActivity with an optional toast, passing dialog button clicks and dismissals on, or
 * building and configuring the web view of a WebBrowserActivity. The mode field fixes the branch
 * for the handler's lifetime, and target holds what that branch acts on, either weakly or
 * directly. In the browser mode, message 1 picks the X5 web view or the platform web view from
 * AppConfig.useX5. It then wires listeners, applies web settings and storage directories, may load
 * the home page, syncs cookies, and shows or hides the pull-to-refresh layout. Any text that is
 * shown or logged comes from decodeString followed by StringDecoder.decodeValue.
 */
package handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.utils.TbsLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;

import app.browser2.R;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.torch.activity.TorchActivity;
import app.web.touch.TouchWebView;
import app.web.touch.TouchX5WebView;
import app.webview.SecureWebView;
import app.browser.BrowserController;
import app.browser.BrowserPage;
import app.ui.BrowserWebViewClient;
import app.ui.DownloadHandler;
import app.ui.LongClickConsumer;
import app.ui.PageWebViewClient;
import app.ui.PullRefreshHandler;
import app.ui.RepeatingTask;
import app.config.AppConfig;
import app.util.BrowserHolder;
import app.util.ContextHolder;
import app.util.ImageLongClickListener;
import app.common.ChainNode;

/**
 * Each instance is tied by its constructor to one mode and target, and handles messages on the
 * looper of the thread that created it, since no looper is passed to super.
 */
public final class MessageHandler extends Handler {
    /**
     * 0 means TorchActivity, 1 means the no-argument dialog mode and 2 means WebBrowserActivity;
     * handleMessage sends any value other than 0 and 1 to the browser branch, because that branch
     * is the switch default.
     */
    public final int mode;
    /**
     * Holds a WeakReference in mode 0 and the WebBrowserActivity itself in mode 2, and the
     * no-argument constructor leaves it null; handleMessage casts it according to mode, so a type
     * that does not match throws ClassCastException.
     */
    public Object target;

    /**
     * The activity is held weakly, so queued messages do not keep a finished activity reachable;
     * handleMessage drops messages once it has been collected.
     */
    public MessageHandler(final TorchActivity activity) {
        this.mode = 0;
        this.target = new WeakReference<>(activity);
        blank();
    }

    /**
     * Sets no target, so target stays null.
     */
    public MessageHandler() {
        this.mode = 1;
        blank();
    }

    /**
     * The activity is held strongly, so it stays reachable while setup messages are queued.
     */
    public MessageHandler(final WebBrowserActivity browserActivity) {
        this.mode = 2;
        this.target = browserActivity;
        blank();
    }

    // Decodes an encoded Base64 value; returns the input unchanged if decoding fails.
    public static String decodeString(final String s) {
        final String coded;
        try {
            // Flag 0 is Base64.DEFAULT; malformed or null input throws, and the catch returns s
            // unchanged.
            final String s2 = new String(Base64.decode(s, 0));
            blank();
            // If the split yields fewer than two pieces, the index throws
            // ArrayIndexOutOfBoundsException, which the same catch handles.
            coded = s2.split("")[1];
        } catch (Exception ex) {
            blank();
            // Any failure while decoding or splitting returns the caller's input as it was.
            return s;
        }
        blank();
        trace("\\'", "\\'");
        blank();
        trace("'", "'");
        // The Java literal "\\'" is a backslash followed by a quote, so each escaped quote becomes
        // a plain quote; for example \' becomes '.
        final String coded2 = coded.replace("\\'", "'");
        blank();
        blank();
        final String newline = coded2.replace("", "\n");
        blank();
        trace("", "");
        blank();
        final String r = newline.replace("", "");
        blank();
        return r;
    }

    /**
     * The body is empty, so a call only evaluates its arguments.
     */
    public static void trace(final String s, final String s2) {
    }

    /**
     * Always returns an empty string, and the call sites in this class ignore the value.
     */
    public static String blank() {
        return "";
    }

    @Override
    public void handleMessage(final Message msg) {
        // mode was fixed at construction, so every message sent to one instance takes the same
        // branch.
        switch (this.mode) {
            case 0: {
                // get() returns null once the activity has been collected, and the null check then
                // skips the message.
                final BrowserHolder messageTarget = (BrowserHolder) ((WeakReference) this.target).get();
                if (messageTarget != null && msg != null) {
                    final TorchActivity torchActivity = (TorchActivity) messageTarget;
                    final int what = msg.what;
                    blank();
                    // The toast text is worked out before what is checked, even for codes that are
                    // then ignored.
                    final String s = StringDecoder.decodeValue(decodeString(""));
                    // Code 101 finishes the activity and shows a toast only when msg.obj is null
                    // or empty; 102 always shows a toast and finishes; any other code is ignored.
                    // For example, 101 with obj "ok" finishes without a toast.
                    if (what != 101) {
                        if (what == 102) {
                            Toast.makeText(torchActivity, s, Toast.LENGTH_SHORT).show();
                            torchActivity.finish();
                            // The progress dialog is dismissed after finish(), and only if one
                            // exists.
                            if (torchActivity.progressDialog != null) {
                                torchActivity.progressDialog.dismiss();
                            }
                        }
                    } else {
                        // msg.obj must be a String or null here; any other type throws
                        // ClassCastException.
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            Toast.makeText(torchActivity, s, Toast.LENGTH_SHORT).show();
                        }
                        torchActivity.finish();
                        if (torchActivity.progressDialog != null) {
                            torchActivity.progressDialog.dismiss();
                        }
                    }
                }
                blank();
                return;
            }
            case 1: {
                // Every inner case returns, so control never falls through into the browser branch
                // below.
                switch (msg.what) {
                    default: {
                        blank();
                        return;
                    }
                    case DialogInterface.BUTTON_NEUTRAL:
                    case DialogInterface.BUTTON_NEGATIVE:
                    // The dialog button codes are -3, -2 and -1. msg.obj must be the click
                    // listener, and it receives the dialog held by target together with the button
                    // code.
                    case DialogInterface.BUTTON_POSITIVE: {
                        ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), msg.what);
                        blank();
                        return;
                    }
                    // Code 1 treats msg.obj as the dialog itself and dismisses it; this positive
                    // code cannot clash with the negative button codes.
                    case 1: {
                        ((DialogInterface) msg.obj).dismiss();
                        blank();
                        return;
                    }
                }
            }
            default: {
                // Here target is the WebBrowserActivity. Code 0 is swallowed without calling
                // super; code 1 builds the web view and is then passed to super.handleMessage, as
                // every other non-zero code is.
                final int what2 = msg.what;
                if (what2 != 0) {
                    if (what2 == 1) {
                        final boolean useX5 = AppConfig.useX5;
                        blank();
                        trace("", "");
                        // Both directory names are decoded before branching, because the X5 and
                        // platform settings both set their database and geolocation paths from
                        // them.
                        final String geolocationDir = StringDecoder.decodeValue(decodeString(""));
                        blank();
                        trace("", "");
                        final String databaseDir = StringDecoder.decodeValue(decodeString(""));
                        final WebBrowserActivity p = (WebBrowserActivity) this.target;
                        if (useX5) {
                            // Start time for the setup duration that is logged further down.
                            final long currentTimeMillis = System.currentTimeMillis();
                            // AppConfig.altLayout selects the pull-to-refresh variant of the view;
                            // the same object is stored as both webContainer and x5WebView.
                            final ViewGroup webContainer = p.webContainer = (ViewGroup) p.findViewById((AppConfig.altLayout) ? R.id.x5_web_view_refresh : R.id.x5_web_view);
                            p.x5WebView = (TouchX5WebView) webContainer;
                            webContainer.setDrawingCacheEnabled(true);
                            p.webContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            if (!AppConfig.disableLongPress) {
                                p.webContainer.setOnLongClickListener(new LongClickConsumer(0));

                                final Handler handler5 = new Handler();
                                // The task is posted to run 2000 ms later, on a new Handler bound
                                // to the looper of the thread running this method, and it receives
                                // that handler along with the activity and 0 for the X5 path.
                                handler5.postDelayed(new RepeatingTask(p, handler5, 0), 2000L);
                            }
                            // initProgressBar is called before p.progressBar is handed to
                            // BrowserPage below.
                            p.initProgressBar();
                            p.x5WebView.setWebViewPage(p);
                            p.x5WebView.setDownloadListener(new ChainNode(16, p));
                            new BrowserPage(p, p.x5WebView, p.progressBar, p);
                            // Because webContainer and x5WebView are the same view, this listener
                            // takes the place of the LongClickConsumer set above, whatever the
                            // value of disableLongPress.
                            p.x5WebView.setOnLongClickListener(new ImageLongClickListener(p, p.x5WebView));
                            final WebSettings settings = p.x5WebView.getSettings();
                            settings.setAllowFileAccess(true);
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setSupportZoom(false);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setSupportMultipleWindows(false);
                            settings.setLoadWithOverviewMode(true);
                            settings.setAppCacheEnabled(true);
                            settings.setDatabaseEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setGeolocationEnabled(true);
                            // A constant from android.webkit is passed to the X5 settings' int
                            // setter.
                            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            // Long.MAX_VALUE sets no size limit on the app cache from the app's
                            // side.
                            settings.setAppCacheMaxSize(Long.MAX_VALUE);
                            blank();
                            trace("", "");
                            final String appCacheDir = StringDecoder.decodeValue(decodeString(""));
                            // getDir creates each private directory under the app's data folder if
                            // it is missing, and its path is given to the web view for the app
                            // cache, databases and geolocation.
                            settings.setAppCachePath(p.getDir(appCacheDir, Context.MODE_PRIVATE).getPath());
                            settings.setDatabasePath(p.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            settings.setGeolocationDatabasePath(p.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                            p.x5WebView.setWebViewClient(new BrowserWebViewClient(0, p));
                            // The home page is loaded here only when AppConfig.autoLoadHome is
                            // false.
                            if (!AppConfig.autoLoadHome) {
                                p.loadHomePage();
                            }
                            blank();
                            final String elapsedPrefix = StringDecoder.decodeValue(decodeString(""));
                            // The elapsed time is appended to the decoded prefix; for example, a
                            // start of 1000 and a current time of 1250 append 250.
                            final String elapsed = new StringBuilder(elapsedPrefix).append(System.currentTimeMillis() - currentTimeMillis).toString();
                            blank();
                            final String logTag = StringDecoder.decodeValue(decodeString(""));
                            TbsLog.d(logTag, elapsed);
                            // createInstance has to come before getInstance, which the sync below
                            // calls; setX5Options runs between the two.
                            CookieSyncManager.createInstance(p);
                            p.setX5Options();
                            CookieSyncManager.getInstance().sync();
                        } else {
                            // Platform web view path. It follows the X5 path but uses
                            // DownloadHandler, BrowserController, ContextHolder and
                            // PageWebViewClient, sets no app cache, turns off saved passwords and
                            // logs no timing.
                            final ViewGroup webContainer2 = p.webContainer = (ViewGroup) p.findViewById((AppConfig.altLayout) ? R.id.web_view_refresh : R.id.web_view);
                            p.systemWebView = (TouchWebView) webContainer2;
                            webContainer2.setDrawingCacheEnabled(true);
                            p.systemWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            if (!AppConfig.disableLongPress) {
                                p.systemWebView.setOnLongClickListener(new LongClickConsumer(1));

                                final Handler handler6 = new Handler();
                                handler6.postDelayed(new RepeatingTask(p, handler6, 1), 2000L);
                            }
                            p.initProgressBar();
                            p.systemWebView.setWebViewPage(p);
                            p.systemWebView.setDownloadListener(new DownloadHandler(p));
                            new BrowserController(p, p.systemWebView, p.progressBar, p);
                            // Takes the place of the LongClickConsumer set above, since
                            // systemWebView and webContainer are the same view.
                            p.systemWebView.setOnLongClickListener(new ContextHolder(p, p.systemWebView));
                            p.systemWebView.setWebViewClient(new PageWebViewClient(0, p));
                            final android.webkit.WebSettings settings2 = p.systemWebView.getSettings();
                            settings2.setAllowFileAccess(true);
                            settings2.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings2.setSupportZoom(false);
                            settings2.setBuiltInZoomControls(false);
                            settings2.setDisplayZoomControls(false);
                            settings2.setUseWideViewPort(true);
                            settings2.setSupportMultipleWindows(false);
                            settings2.setDomStorageEnabled(true);
                            settings2.setJavaScriptEnabled(true);
                            settings2.setGeolocationEnabled(true);
                            settings2.setSavePassword(false);
                            settings2.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            settings2.setDisplayZoomControls(false);
                            settings2.setUseWideViewPort(true);
                            settings2.setLoadWithOverviewMode(true);
                            settings2.setDatabasePath(p.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            settings2.setGeolocationDatabasePath(p.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            settings2.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                            if (!AppConfig.autoLoadHome) {
                                p.loadHomePage();
                            }
                            System.currentTimeMillis();
                            // Uses the X5 CookieSyncManager on this path as well, with the same
                            // create-then-sync order.
                            CookieSyncManager.createInstance(p);
                            p.setX5Options();
                            CookieSyncManager.getInstance().sync();
                        }
                        // The SecureWebView check decides which pull-to-refresh layout is
                        // configured, and it runs after either branch has set webContainer.
                        if (p.webContainer instanceof SecureWebView) {
                            final PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) p.findViewById(R.id.x5_refresh_layout);
                            // When altLayout is true, the plain web view is hidden and the refresh
                            // layout is shown; when it is false, the opposite happens, so
                            // x5_web_view stays visible and x5_refresh_layout is GONE.
                            p.findViewById(R.id.x5_web_view).setVisibility((AppConfig.altLayout) ? View.GONE : View.VISIBLE);
                            ptrFrameLayout.setVisibility((AppConfig.altLayout) ? View.VISIBLE : View.GONE);
                            // The handler itself is the object the layout keys its last update
                            // time on, and PullRefreshHandler gets 0 for the X5 layout.
                            ptrFrameLayout.setLastUpdateTimeRelateObject(this);
                            ptrFrameLayout.setPtrHandler(new PullRefreshHandler(this, ptrFrameLayout, 0));
                        } else {
                            final PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) p.findViewById(R.id.refresh_layout);
                            p.findViewById(R.id.web_view).setVisibility((AppConfig.altLayout) ? View.GONE : View.VISIBLE);
                            // Applies the same visibility rule as the X5 case, written with the
                            // test negated.
                            ptrClassicFrameLayout.setVisibility((!AppConfig.altLayout) ? View.GONE : View.VISIBLE);
                            ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
                            ptrClassicFrameLayout.setPtrHandler(new PullRefreshHandler(this, ptrClassicFrameLayout, 1));
                        }
                    }
                    // Runs for code 1 after setup and for every code other than 0 and 1.
                    super.handleMessage(msg);
                }
                blank();
                return;
            }
        }
    }
}
