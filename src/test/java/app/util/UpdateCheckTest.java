/*
 * Robolectric tests of the update check WebBrowserActivity runs when it starts. serve() points
 * AppConfig.updateUrl at a local /update.xml that counts its requests. finish() joins
 * activity.updateThread and then idles the main looper so a dialog posted by the check gets shown.
 * updateDialogShown recognises the update dialog by the text of its positive button. After each
 * test the URL, the default uncaught exception handler and the server are reset.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.browser.DialogActionListener;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;

/** The update check at start against an XML served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private HttpServer server;
    /**
     * JUnit creates a new instance for each test, so the count starts at zero; it also keeps
     * running when serve is called a second time in one test.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @After
    public void stop() {
        // updateUrl is static and serve() sets it, so it is cleared to keep later tests from
        // reaching a stopped server.
        AppConfig.updateUrl = "";
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves body with the status at /update.xml and points the setting at it. */
    private void serve(int status, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.xml", exchange -> {
            requests.incrementAndGet();
            // Encoded for each request, and the length is taken from the bytes rather than the
            // characters.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        AppConfig.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.xml";
    }

    private static WebBrowserActivity startAndWait() throws Exception {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        finish(activity);
        return activity;
    }

    private static void finish(WebBrowserActivity activity) throws Exception {
        // Waits at most 10 s; a thread still running after that is not reported, and the
        // assertions that follow would see its missing request or dialog.
        activity.updateThread.join(10000);
        ShadowLooper.idleMainLooper();
    }

    private static boolean updateDialogShown(WebBrowserActivity activity) {
        String download = activity.getString(app.asymptote.R.string.downloadbutton);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any shown AlertDialog counts when its positive button reads the app's downloadbutton
            // string.
            if (dialog instanceof AlertDialog
                    && download.contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startFetchesTheXmlAndTheSameVersionShowsNoDialog() throws Exception {
        // the checker drops the reply's first character
        serve(200, "\n<update><version>1</version></update>");
        WebBrowserActivity activity = startAndWait();
        assertEquals(1, requests.get());
        assertFalse(updateDialogShown(activity));
    }

    @Test
    public void checkedTodayIsSkippedUnlessForced() throws Exception {
        serve(200, "\n<update><version>1</version></update>");
        WebBrowserActivity activity = startAndWait();
        assertEquals(1, requests.get());
        // Not forced: the check made at start counts as today's, so the count stays at 1; the
        // forced call below raises it to 2.
        activity.startUpdateCheck(false);
        finish(activity);
        assertEquals(1, requests.get());
        activity.startUpdateCheck(true);
        finish(activity);
        assertEquals(2, requests.get());
    }

    @Test
    public void failedFetchAndMalformedXmlShowNothing() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The check runs on its own thread, so a crash there would not fail the test; it is
        // recorded here and must stay null.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        serve(500, "<update><version>2</version></update>");
        WebBrowserActivity activity = startAndWait();
        // The first server answered 500; its replacement sits on a new port with an empty body,
        // and the shared counter sums both to 2.
        server.stop(0);
        server = null;
        serve(200, "");
        activity.startUpdateCheck(true);
        finish(activity);
        assertEquals(2, requests.get());
        assertFalse(updateDialogShown(activity));
        assertNull(crash.get());
    }

    @Test
    public void downloadButtonOpensTheLinkInThePage() throws Exception {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        UpdateChecker checker = new UpdateChecker(true, activity, "http://127.0.0.1:1/update.xml");
        // The listener is called directly with a null dialog; the link is expected to load in the
        // X5 view once the main looper is idled.
        new DialogActionListener(checker, "http://127.0.0.1:1/app.apk", 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:1/app.apk", shadowOf((WebView) activity.x5WebView.getView()).getLastLoadedUrl());
    }
}
