/*
 * Drives the page's file chooser through the activity's chrome clients for both web views. A
 * chooser call shows a source dialog, an item in it starts an activity for result, and the result
 * is handed back to the page's callback. Each test records what the callback receives in received.
 * restore resets the shared AppConfig.useX5 flag that start sets.
 */
package app.browser2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.browser.BrowserChromeClient;
import app.browser.BrowserPage;
import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Collects every value passed to the page callbacks, in call order; JUnit makes a new test
     * instance per test, so each test starts with it empty.
     */
    final List<Object> received = new ArrayList<>();

    @After
    public void restore() {
        AppConfig.useX5 = true;
    }

    private static WebBrowserActivity start(boolean x5) {
        AppConfig.useX5 = x5;
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Clicks an item of the most recently shown alert dialog, which is the source dialog opened by
     * the chooser call just before.
     */
    private static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void pageFileInputGetsTheChosenFileOrNullOnCancel() {
        WebBrowserActivity activity = start(false);
        android.webkit.WebChromeClient chrome = shadowOf(activity.systemWebView).getWebChromeClient();
        chrome.onShowFileChooser(activity.systemWebView, value -> received.add(value), null);
        choose(2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10000, picker.requestCode);
        Uri chosen = Uri.parse("content://files/1");
        // Delivers the picker's answer with the chosen URI as the intent data; the page must get
        // it wrapped in a one-element Uri array.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertArrayEquals(new Uri[]{chosen}, (Uri[]) received.get(0));

        chrome.onShowFileChooser(activity.systemWebView, value -> received.add(value), null);
        // Cancelling the source dialog without choosing must still answer the page, with null, so
        // a second entry is added.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
        assertNull(received.get(1));
    }

    @Test
    public void cameraPhotoReachesTheX5PageAsThePendingUri() {
        WebBrowserActivity activity = start(true);
        new BrowserChromeClient(new BrowserPage(activity, activity.x5WebView, activity.progressBar, activity))
                .openFileChooser(value -> received.add(value), "image/*", "camera");
        choose(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, camera.requestCode);
        // Before the camera returns, the activity already holds a content URI for the photo; the
        // camera answers with no intent, so this pending URI is what the page must receive.
        assertEquals("content", activity.pendingUri.getScheme());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(activity.pendingUri, received.get(0));
    }

    @Test
    public void abandonedPickerAnswersTheX5PageWithNull() {
        WebBrowserActivity activity = start(true);
        new BrowserChromeClient(new BrowserPage(activity, activity.x5WebView, activity.progressBar, activity))
                .onShowFileChooser(activity.x5WebView, value -> received.add(value), null);
        choose(1);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker answers the page once, with null, and leaves filePathCallbackArray
        // null.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, received.size());
        assertNull(received.get(0));
        assertNull(activity.filePathCallbackArray);
    }
}
