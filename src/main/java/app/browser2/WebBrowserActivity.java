package app.browser2;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.AppConfig;
import app.lifecycle.PermissionActivity;
import app.ui.EnterKeyListener;
import app.ui.SearchFocusListener;
import app.ui.SearchTextWatcher;
import app.web.touch.TouchWebView;
import app.web.touch.TouchX5WebView;
import app.webview.SecureWebView;
import handler.MessageHandler;

/** The main screen: an address field over a web page, shown by the X5 or the system web view. */
public class WebBrowserActivity extends Activity implements PermissionActivity {
    /** The permissions that the app's dialogs ask for before they touch storage or the camera. */
    public static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public MessageHandler delayedHandler;
    public Handler mainHandler;
    public ViewGroup webContainer;
    public TouchX5WebView x5WebView;
    public TouchWebView systemWebView;
    public ProgressBar progressBar;
    public EditText urlInput;
    public View backButton;
    public View forwardButton;
    public PopupWindow menuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initDownloadPanel();
        mainHandler = new Handler(Looper.getMainLooper());
        delayedHandler = new MessageHandler(this);
        urlInput = (EditText) findViewById(R.id.url_input);
        urlInput.setOnKeyListener(new EnterKeyListener(this));
        urlInput.setOnFocusChangeListener(new SearchFocusListener(this, 0));
        urlInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        backButton = findViewById(R.id.back_button);
        forwardButton = findViewById(R.id.forward_button);
        backButton.setOnClickListener(v -> goBack());
        forwardButton.setOnClickListener(v -> goForward());
        TextView menuItem = new TextView(this);
        menuItem.setText(R.string.go_back);
        menuItem.setOnClickListener(v -> goBack());
        menuPopup = new PopupWindow(menuItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.menuButton).setOnClickListener(v -> menuPopup.showAsDropDown(v));
        delayedHandler.sendEmptyMessage(1);
        checkActivation();
        startUpdateCheck(false);
    }

    public final boolean usesX5() {
        return webContainer instanceof SecureWebView;
    }

    public final void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
    }

    public final void loadHomePage() {
        loadUrl(AppConfig.homeUrl);
    }

    /** Loads the address in the web view that the screen shows. */
    public final void loadUrl(String url) {
        if (usesX5()) {
            x5WebView.loadUrl(url);
        } else {
            systemWebView.loadUrl(url);
        }
    }

    public final void openUrl(String url) {
        loadUrl(url);
    }

    /** Shows the page's address or title in the address field. */
    public final void showUrl(String text) {
        urlInput.setText(text);
    }

    public final void setX5Options() {
        com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptCookie(true);
    }

    public final void updateNavButtons() {
        boolean x5 = usesX5();
        backButton.setEnabled(x5 ? x5WebView.canGoBack() : systemWebView.canGoBack());
        forwardButton.setEnabled(x5 ? x5WebView.canGoForward() : systemWebView.canGoForward());
    }

    public final void goBack() {
        if (usesX5()) {
            x5WebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    public final void goForward() {
        if (usesX5()) {
            x5WebView.goForward();
        } else {
            systemWebView.goForward();
        }
    }

    public final void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Whether the web view itself shows this address (http or https); other schemes belong to other apps. */
    public static boolean isWebAddress(Context context, String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Hands the address to the app that takes its scheme. */
    public static void openExternalIntent(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Lets the user choose another browser for the address. */
    public static void openInBrowserChooser(Context context, String url) {
        try {
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Loads a web address in the page; any other scheme goes to its app. */
    public final void handleUrlScheme(Context context, String url) {
        if (isWebAddress(context, url)) {
            loadUrl(url);
        } else {
            openExternalIntent(context, url);
        }
    }

    /** The page's file-input callbacks while the upload menu or a picker is open (X5 Uri[] / X5 Uri / system Uri[]). */
    public com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallbackArray;
    public com.tencent.smtt.sdk.ValueCallback<Uri> filePathCallback;
    public android.webkit.ValueCallback<Uri[]> legacyFileCallback;
    /** Where the camera writes the photo that request 11 asks for. */
    public Uri pendingUri;

    /** The upload menu: take a photo, pick an image, pick a file (app.ui.DialogActionListener kind 2). */
    public final void showMenuDialog() {
        String[] items = {getString(R.string.upload_take_photo), getString(R.string.upload_pick_image),
                getString(R.string.upload_pick_file)};
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setItems(items, new app.ui.DialogActionListener(this, 2)).create();
        dialog.setOnCancelListener(d -> cancelFileCallbacks());
        dialog.show();
    }

    public static void openFileChooser(WebBrowserActivity activity) {
        activity.showMenuDialog();
    }

    /** Hands the chosen file (null: none) to the page's waiting callback and forgets the callbacks. */
    public final void deliverFileResult(Uri uri) {
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(uris);
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
        }
        if (legacyFileCallback != null) {
            legacyFileCallback.onReceiveValue(uris);
        }
        filePathCallbackArray = null;
        filePathCallback = null;
        legacyFileCallback = null;
    }

    /** Answers the page with no file, so that it can ask again. */
    public final void cancelFileCallbacks() {
        deliverFileResult(null);
    }

    /** Whether the app may write to storage; when not yet, asks the user and answers false. */
    public final boolean requestStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 || requestCode == 11) {
            Uri uri = null;
            if (resultCode == RESULT_OK) {
                uri = requestCode == 11 ? pendingUri : data == null ? null : data.getData();
            }
            deliverFileResult(uri);
        }
    }

    /** The download panel at the bottom of the screen: the progress bar over a row of buttons; hidden until a download is confirmed. */
    public android.widget.LinearLayout downloadPanel;
    /** "Download": starts the confirmed download; disabled once its download has started. */
    public android.widget.Button downloadButton;
    /** "OK": hides the progress bar; enabled once a download has started. */
    public android.widget.Button okButton;
    /** "Cancel": closes the panel. */
    public android.widget.Button cancelButton;
    /** The running download's progress (0-100), shown while it runs. */
    public android.widget.ProgressBar downloadProgress;

    /** Builds the hidden download panel over the page; onCreate calls it after setContentView. */
    public final void initDownloadPanel() {
        downloadPanel = new android.widget.LinearLayout(this);
        downloadPanel.setOrientation(android.widget.LinearLayout.VERTICAL);
        downloadPanel.setBackgroundColor(0xF0FFFFFF);
        downloadPanel.setVisibility(View.GONE);
        downloadProgress = new android.widget.ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        downloadProgress.setMax(100);
        downloadProgress.setVisibility(View.GONE);
        downloadPanel.addView(downloadProgress, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        android.widget.LinearLayout row = new android.widget.LinearLayout(this);
        downloadButton = new android.widget.Button(this);
        downloadButton.setText(R.string.download_title);
        okButton = new android.widget.Button(this);
        okButton.setText(R.string.text_yes);
        okButton.setEnabled(false);
        cancelButton = new android.widget.Button(this);
        cancelButton.setText(R.string.text_no);
        row.addView(downloadButton, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(okButton, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(cancelButton, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        downloadPanel.addView(row);
        addContentView(downloadPanel, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    /** The running update check (UpdateChecker); null before one starts. */
    public Thread updateThread;

    /** Whether a code was accepted on this device: PromptDialog stores the device fingerprint when it accepts one. */
    public final boolean isActivated() {
        String stored = getPreferences(0).getString(StringDecoder.decodeValue(app.util.PromptDialog.decodeText("")), "");
        return stored.equals(app.util.AppUtils.deviceFingerprint(this));
    }

    /** The licence check at start: unless activated, a notice whose button opens the activation prompt and whose other button exits. */
    public final void checkActivation() {
        if (isActivated()) {
            return;
        }
        android.app.AlertDialog notice = new android.app.AlertDialog.Builder(this).create();
        notice.setTitle(R.string.app_name);
        notice.setMessage(getString(R.string.activation_required));
        notice.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.text_ok), new app.util.ActionClickListener(this,
                StringDecoder.decodeValue(app.util.ActionClickListener.decodeString("")),
                StringDecoder.decodeValue(app.util.ActionClickListener.decodeString(""))));
        notice.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getString(R.string.quitbutton), new app.util.DismissListener(false));
        notice.setCancelable(false);
        notice.setOnKeyListener(new app.util.MenuKeyListener(1));
        notice.show();
    }

    /** Starts the update check of AppConfig.updateUrl on a background thread; no URL: no check. */
    public final void startUpdateCheck(boolean force) {
        if (AppConfig.updateUrl.isEmpty()) {
            return;
        }
        updateThread = new Thread(new app.util.UpdateChecker(force, this, AppConfig.updateUrl));
        updateThread.start();
    }
}
