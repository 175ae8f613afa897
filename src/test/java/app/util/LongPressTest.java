/*
 * Robolectric tests that long-press images in WebBrowserActivity's web views by giving the view's
 * shadow a fake hit test result and calling its long-click listener directly. Each test then
 * clicks an item of the newest alert dialog. Items 0 to 2 end in a toast from work off the main
 * thread, so pick polls for that toast while idling the main looper. Item 3 fills the clipboard at
 * once. Saved images are read back from the public Pictures directory, and the static
 * AppConfig.useX5 flag and the local HTTP server are reset after every test.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.browser2.R;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {
    /**
     * Decoded with flag 0 (Base64.DEFAULT); the server sends these bytes and the save test
     * compares the stored file with them byte for byte.
     */
    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);
    HttpServer server;

    @Before
    public void grantStorage() {
        // The save paths write to external storage, so the shadow application must hold this
        // permission before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void restore() {
        // useX5 is static and start() overwrites it, so it is put back to true to keep it from
        // leaking into the next test.
        AppConfig.useX5 = true;
        // Only the first test creates a server; the rest leave this null.
        if (server != null) {
            server.stop(0);
        }
    }

    private static WebBrowserActivity start(boolean x5) {
        AppConfig.useX5 = x5;
        // setup() takes the activity through create, start and resume, and idling the main looper
        // then runs whatever those steps posted.
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean longPress(View view) {
        // Calls the listener the view registered and returns its answer, which is true when the
        // press was handled.
        return shadowOf(view).getOnLongClickListener().onLongClick(view);
    }

    /** Long-presses an image in the system view, picks a menu item and returns the task's toast (it runs on its own thread). */
    private static String pick(WebBrowserActivity activity, int type, String url, int item) throws Exception {
        shadowOf(activity.systemWebView).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        longPress(activity.systemWebView);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Polls at most 200 times at 50 ms, about 10 seconds, idling the main looper each time so
        // a toast posted from the worker thread gets shown; if none appears, the latest toast text
        // is returned as it stands.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static File savedPicture() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Fails on zero files or on more than one; if the directory does not exist, listFiles
        // gives null and this line throws.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void savingALocallyServedPageImageFromTheSystemView() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat", exchange -> {
            // The declared length equals PNG.length, so the client receives exactly those bytes.
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.start();
        WebBrowserActivity activity = start(false);
        String toast = pick(activity, WebView.HitTestResult.IMAGE_TYPE,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/cat", 1);
        File saved = savedPicture();
        assertEquals(activity.getString(R.string.StringFileSaveToPath, saved.getPath()), toast);
        assertTrue(saved.getName().endsWith(".png"));
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void qrCodeOfADataUrlImageReadsBackAsItsAddress() throws Exception {
        // NO_WRAP keeps the data URL on one line with no line breaks inside the address.
        String url = "data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP);
        WebBrowserActivity activity = start(false);
        String toast = pick(activity, WebView.HitTestResult.IMAGE_TYPE, url, 2);
        File saved = savedPicture();
        assertEquals(activity.getString(R.string.StringFileSaveToPath, saved.getPath()), toast);
        // The saved file is a QR image; its ARGB pixels go to ZXing as luminance, and the decoded
        // text must equal the whole data URL.
        Bitmap qr = BitmapFactory.decodeFile(saved.getPath());
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    @Test
    public void failedFetchEndsInAToast() throws Exception {
        WebBrowserActivity activity = start(false);
        // Port 1 on loopback, where the test starts no server, so the fetch fails and item 0 ends
        // in the cannot_download toast.
        assertEquals(activity.getString(R.string.cannot_download),
                pick(activity, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "http://127.0.0.1:1/gone.png", 0));
    }

    @Test
    public void copyPathPutsTheImageAddressOnTheClipboardInEitherView() {
        // Each pass builds a fresh activity with the flag set first; the flag is part of the URL
        // so the two passes can't satisfy each other.
        for (boolean x5 : new boolean[]{true, false}) {
            WebBrowserActivity activity = start(x5);
            // In both modes the pressed view is cast to WebView, so its shadow can take a hit test
            // result.
            View view = x5 ? activity.x5WebView.getView() : activity.systemWebView;
            String url = "http://127.0.0.1:1/cat-" + x5 + ".png";
            shadowOf((WebView) view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
            assertTrue(longPress(view));
            // Item 3 fills the clipboard synchronously, so no toast wait through pick is needed.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            ClipData clip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
            assertEquals(url, clip.getItemAt(0).getText().toString());
        }
    }

    @Test
    public void linkHitInTheX5ViewOpensNothing() {
        WebBrowserActivity activity = start(true);
        shadowOf((WebView) activity.x5WebView.getView()).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:1/page"));
        // The latest dialog is captured first; the same instance afterwards, together with a false
        // return, shows that the press opened no menu.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(longPress(activity.x5WebView.getView()));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
