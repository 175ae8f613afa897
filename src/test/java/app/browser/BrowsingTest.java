/*
 * Robolectric tests of WebBrowserActivity that drive its system and X5 web views through the
 * address field, the page and chrome clients, dialogs, full-screen video and stored text size.
 * Each test builds a fresh activity with start, which sets AppConfig.useX5 before building. The
 * helpers read the clients back from the views, so tests call the same objects the activity
 * installed. Tests change static state, so restore puts it back after each test.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.browser2.WebBrowserActivity;
import app.config.AppConfig;
import app.ui.BrowserWebViewClient;
import app.ui.PageWebViewClient;
import app.util.AppUtils;
import app.worker.WorkerTask;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * Statics outlive one test, so each one the tests change goes back to its default here: X5 on,
     * an empty allowed list, no menu popup and no preferences object kept from an earlier
     * activity.
     */
    @After
    public void restore() {
        AppConfig.useX5 = true;
        AppConfig.allowedUrls = "";
        AppConfig.showMenuPopup = false;
        AppUtils.preferences = null;
    }

    /**
     * The view choice is set before the build, so the activity created next uses it; idling the
     * main looper then runs what setup posted, so the returned activity is settled.
     */
    private static WebBrowserActivity start(boolean x5) {
        AppConfig.useX5 = x5;
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the web view on screen, either the X5 wrapper's inner view or the system view, so
     * one assertion covers both paths.
     */
    private static WebView shown(WebBrowserActivity activity) {
        return activity.usesX5() ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
    }

    private static CustomWebChromeClient systemChrome(WebBrowserActivity activity) {
        return (CustomWebChromeClient) shadowOf(activity.systemWebView).getWebChromeClient();
    }

    private static BrowserChromeClient x5Chrome(WebBrowserActivity activity) {
        return (BrowserChromeClient) activity.x5WebView.getWebChromeClient();
    }

    /**
     * Takes the next intent the application was asked to start, or null if there is none; each
     * call consumes one.
     */
    private static Intent nextStarted(WebBrowserActivity activity) {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks a button in the most recently created dialog, which is how the page's prompts are
     * answered here.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void enterInTheAddressFieldLoadsItOnBothViews() {
        // The same steps run once with X5 and once with the system view, each pass on its own
        // activity.
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            activity.urlInput.setText("http://127.0.0.1:1/typed");
            // Only a key-down for Enter is sent, and that alone must trigger the load.
            activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals("http://127.0.0.1:1/typed", shadowOf(shown(activity)).getLastLoadedUrl());
        }
    }

    // Robolectric's web view gives the loaded URL as the page's title.
    @Test
    public void addressFieldClearsOnFocusAndShowsTheCutTitleWhenLeftOnBothViews() {
        for (boolean x5 : new boolean[] {true, false}) {
            WebBrowserActivity activity = start(x5);
            activity.loadUrl("http://127.0.0.1:1/a-long-title");
            activity.showUrl("Some page");
            // The listener is called directly, not through real focus moves, so the result does
            // not depend on focus handling in the test window.
            View.OnFocusChangeListener listener = activity.urlInput.getOnFocusChangeListener();
            listener.onFocusChange(activity.urlInput, true);
            // Gaining focus empties the field so the user types a fresh address.
            assertEquals("", activity.urlInput.getText().toString());
            listener.onFocusChange(activity.urlInput, false);
            assertEquals("http://127.0.0...", activity.urlInput.getText().toString());
        }
    }

    @Test
    public void systemViewRoutesWebAddressesToThePageAndOthersToApps() {
        WebBrowserActivity activity = start(false);
        PageWebViewClient client = (PageWebViewClient) shadowOf(activity.systemWebView).getWebViewClient();
        // false means the view loads the web address itself, and no app is started.
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "http://127.0.0.1:1/a"));
        assertNull(nextStarted(activity));
        // A non-web scheme such as tel: is handed out as an intent that carries the same URI.
        assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "tel:123"));
        assertEquals("tel:123", nextStarted(activity).getDataString());

        // Once the allowed list holds 'keep', a web address with it still loads in place, while
        // one without it leaves through a chooser intent.
        AppConfig.allowedUrls = "keep";
        assertFalse(client.shouldOverrideUrlLoading(activity.systemWebView, "http://127.0.0.1:1/keep"));
        assertTrue(client.shouldOverrideUrlLoading(activity.systemWebView, "http://127.0.0.1:1/other"));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
    }

    @Test
    public void x5ViewRoutesByTheSameList() {
        WebBrowserActivity activity = start(true);
        BrowserWebViewClient client = (BrowserWebViewClient) activity.x5WebView.getWebViewClient();
        // The X5 client answers the same way: mailto: goes out with its URI, and the allowed list
        // splits https addresses as it splits http ones on the system view.
        assertTrue(client.shouldOverrideUrlLoading(activity.x5WebView, "mailto:a@b.c"));
        assertEquals("mailto:a@b.c", nextStarted(activity).getDataString());
        AppConfig.allowedUrls = "keep";
        assertFalse(client.shouldOverrideUrlLoading(activity.x5WebView, "https://127.0.0.1:1/keep"));
        assertTrue(client.shouldOverrideUrlLoading(activity.x5WebView, "https://127.0.0.1:1/other"));
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
    }

    @Test
    public void receivedTitleShowsInTheAddressFieldOnBothViews() {
        WebBrowserActivity activity = start(false);
        // Each view's chrome client writes a received title straight into the address field.
        systemChrome(activity).onReceivedTitle(activity.systemWebView, "Page title");
        assertEquals("Page title", activity.urlInput.getText().toString());

        WebBrowserActivity x5 = start(true);
        x5Chrome(x5).onReceivedTitle(x5.x5WebView, "X5 title");
        assertEquals("X5 title", x5.urlInput.getText().toString());
    }

    @Test
    public void finishedPageSchedulesTheDelayedMessageAndUpdatesNavigation() {
        WebBrowserActivity activity = start(false);
        // Clears any message 0 left from startup, so the check below proves this page finish
        // posted a new one.
        activity.delayedHandler.removeMessages(0);
        // Enabled first so that the false result shows the finish recomputed it; the view has no
        // history to go back to.
        activity.backButton.setEnabled(true);
        shadowOf(activity.systemWebView).getWebViewClient().onPageFinished(activity.systemWebView, "http://127.0.0.1:1/c");
        assertTrue(activity.delayedHandler.hasMessages(0));
        assertFalse(activity.backButton.isEnabled());
    }

    @Test
    public void statusBarTextFollowsTheLightnessOfThePageTop() {
        WebBrowserActivity activity = start(false);
        // A white page top needs dark status bar icons, so the light status bar flag is set and
        // the bar takes that colour.
        AppUtils.setStatusBarTint(activity, Color.WHITE);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        // A dark top, rgb(20, 20, 80), leaves the flag clear so the icons stay light.
        AppUtils.setStatusBarTint(activity, Color.rgb(20, 20, 80));
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void alertAndConfirmAnswerThePage() {
        WebBrowserActivity activity = start(false);
        // The receiver lambda does nothing; getResult tells which button answered.
        android.webkit.JsResult alert = new android.webkit.JsResult(r -> { });
        systemChrome(activity).onJsAlert(activity.systemWebView, "http://127.0.0.1:1/", "Hello", alert);
        assertEquals("Hello", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // The positive button confirms the alert, so the page gets true; below, the negative
        // button on a confirm gives false.
        click(R.id.dialog_positive);
        assertTrue(alert.getResult());
        android.webkit.JsResult confirm = new android.webkit.JsResult(r -> { });
        systemChrome(activity).onJsConfirm(activity.systemWebView, "http://127.0.0.1:1/", "Sure?", confirm);
        click(R.id.dialog_negative);
        assertFalse(confirm.getResult());

        WebBrowserActivity x5 = start(true);
        List<String> answers = new ArrayList<>();
        // The X5 result records each answer in order, so the final list shows the positive button
        // on the confirm, then the negative button on the alert.
        com.tencent.smtt.export.external.interfaces.JsResult x5Result = new com.tencent.smtt.export.external.interfaces.JsResult() {
            public void cancel() { answers.add("cancel"); }
            public void confirm() { answers.add("confirm"); }
        };
        BrowserChromeClient chrome = x5Chrome(x5);
        chrome.onJsConfirm(x5.x5WebView, "http://127.0.0.1:1/", "Sure?", x5Result);
        click(R.id.dialog_positive);
        chrome.onJsAlert(x5.x5WebView, "http://127.0.0.1:1/", "Hi", x5Result);
        click(R.id.dialog_negative);
        assertEquals(List.of("confirm", "cancel"), answers);
    }

    @Test
    public void geolocationPromptNamesTheHostAndAllows() {
        WebBrowserActivity activity = start(true);
        activity.loadUrl("http://127.0.0.1:1/map");
        List<Object> granted = new ArrayList<>();
        // The callback records origin, allow and remember in that order.
        x5Chrome(activity).onGeolocationPermissionsShowPrompt("http://127.0.0.1:1", (origin, allow, remember) -> {
            granted.add(origin);
            granted.add(allow);
            granted.add(remember);
        });
        String message = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
        // The message names the host of the origin; passing it as the assertion message prints it
        // on failure.
        assertTrue(message, message.contains("127.0.0.1"));
        // Emptied so that the check below sees only what the positive button sends.
        granted.clear();
        click(R.id.dialog_positive);
        // Allowing passes the origin unchanged, with both allow and remember true.
        assertEquals(List.of("http://127.0.0.1:1", true, true), granted);
    }

    @Test
    public void pagePermissionRequestsAreGranted() {
        WebBrowserActivity activity = start(false);
        String[] asked = {android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        List<String[]> grants = new ArrayList<>();
        // WorkerTask kind 6 runs the system client's permission request synchronously on the test
        // thread; kind 7 below does the same for the X5 client.
        new WorkerTask(systemChrome(activity), 6, new android.webkit.PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse("http://127.0.0.1:1"); }
            public String[] getResources() { return asked; }
            public void grant(String[] resources) { grants.add(resources); }
            public void deny() { }
        }).run();
        WebBrowserActivity x5 = start(true);
        new WorkerTask(x5Chrome(x5), 7,
                new com.tencent.smtt.export.external.interfaces.PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse("http://127.0.0.1:1"); }
            public String[] getResources() { return asked; }
            public void grant(String[] resources) { grants.add(resources); }
            public void deny() { }
        }).run();
        // Each client grants the very array the page asked for, not a copy, hence assertSame.
        assertEquals(2, grants.size());
        assertSame(asked, grants.get(0));
        assertSame(asked, grants.get(1));
    }

    @Test
    public void fullScreenVideoCoversTheWindowAndComesBack() {
        // With the menu popup on, going full screen also shows the popup.
        AppConfig.showMenuPopup = true;
        WebBrowserActivity activity = start(false);
        CustomWebChromeClient chrome = systemChrome(activity);
        View video = new View(activity);
        List<String> hidden = new ArrayList<>();
        chrome.onShowCustomView(video, () -> hidden.add("hidden"));
        // The video is added straight to the decor view, above everything, while the web view is
        // hidden and the window goes full screen.
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(View.GONE, activity.systemWebView.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.menuPopup.isShowing());
        // After 3.1 seconds of looper time the popup has hidden itself.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertFalse(activity.menuPopup.isShowing());

        // Hiding runs the page's callback once, detaches the video, shows the web view again,
        // clears full screen and returns to portrait.
        chrome.onHideCustomView();
        assertEquals(List.of("hidden"), hidden);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        WebBrowserActivity x5 = start(true);
        // The X5 client takes the same show and hide path, adding its own marker after the first
        // one.
        x5Chrome(x5).onShowCustomView(new View(x5), () -> hidden.add("X5 hidden"));
        x5Chrome(x5).onHideCustomView();
        assertEquals(List.of("hidden", "X5 hidden"), hidden);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, x5.getRequestedOrientation());
    }

    @Test
    public void textSizeComesFromPreferencesAndResetsBelowFifty() {
        // The text size is written straight into the 'spn' file under key 'ts', where the activity
        // reads it.
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("spn", 4);
        prefs.edit().putInt("ts", 120).commit();
        // 120 is not below fifty, so it becomes the text zoom unchanged.
        assertEquals(120, start(false).systemWebView.getSettings().getTextZoom());
        // Dropping the held preferences makes the next activity read the file again.
        AppUtils.preferences = null;
        prefs.edit().putInt("ts", 30).commit();
        // 30 is below fifty, so the zoom falls back to 100, and 100 is also written back to the
        // file.
        assertEquals(100, start(false).systemWebView.getSettings().getTextZoom());
        assertEquals(100, prefs.getInt("ts", 0));
    }
}
