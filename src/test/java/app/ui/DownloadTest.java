/*
 * Runs WebBrowserActivity's download path against a local HTTP server, which counts requests. It
 * serves a 20000-byte PDF at /get, a 4-byte PNG header at /picture.png and 404 for any other path.
 * A link reaches the page's DownloadListener, which shows a confirmation naming the file.
 * Confirming shows the download panel, and a saved file brings an alert whose negative button
 * opens it. TaskConfig and WorkerTask are also driven directly to check failures, a second start
 * and opening with no app.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.browser2.R;
import app.browser2.WebBrowserActivity;
import app.common.ChainNode;
import app.config.AppConfig;
import app.task.TaskConfig;
import app.worker.WorkerTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Shared by all tests and refilled in serve with each index cast to a byte, so index 300 holds
     * 44; the repeating pattern makes a byte-for-byte comparison meaningful.
     */
    private static final byte[] BODY = new byte[20000];
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G'};
    /**
     * Counts every request the server gets, so a task started twice can be shown to fetch once.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;
    private WebBrowserActivity activity;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which base then reads back; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/get") ? BODY : path.equals("/picture.png") ? PICTURE : null;
            if (body == BODY) {
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.pdf\"");
                exchange.getResponseHeaders().add("Content-Type", "application/pdf");
            } else if (body != null) {
                exchange.getResponseHeaders().add("Content-Type", "image/png");
            }
            // A length of -1 tells HttpServer there is no body, which the 404 answers use.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permissions before any activity starts, so the download path finds
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop(0);
        AppConfig.useX5 = true;
    }

    private WebBrowserActivity start(boolean x5) {
        AppConfig.useX5 = x5;
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, about 10 seconds, idling the main looper each time so results
        // posted from the download thread get handled; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The "saved to" dialog, when it is the latest one shown. */
    private AlertDialog saved() {
        // Looks only at the latest dialog, so a saved-to dialog counts only while no other dialog
        // has been shown after it.
        Dialog latest = ShadowDialog.getLatestDialog();
        boolean saved = latest instanceof AlertDialog
                && activity.getString(R.string.download_done).equals(String.valueOf(shadowOf((AlertDialog) latest).getTitle()));
        return saved ? (AlertDialog) latest : null;
    }

    private ChainNode listenerFor(String url) {
        return new ChainNode(15, new ClipboardClickListener(activity, url, 0));
    }

    /** Confirms the link's download on the page, waits for its "saved to" dialog and gives the file saved. */
    private File download(DownloadListener listener, String url, String disposition, String type, String name) throws Exception {
        // Remembers any saved-to dialog already showing, so the wait below ends only on a new one
        // from this download.
        AlertDialog before = saved();
        listener.onDownloadStart(url, "", disposition, type, 0);
        ShadowLooper.idleMainLooper();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_confirm, name), confirm.message);
        confirm.findViewById(R.id.dialog_positive).performClick();
        assertEquals(View.VISIBLE, activity.downloadPanel.getVisibility());
        assertFalse(activity.downloadButton.isEnabled());
        assertTrue(activity.okButton.isEnabled());
        waitFor(() -> saved() != null && saved() != before);
        assertEquals(View.GONE, activity.downloadProgress.getVisibility());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The saved file's path is read from the data of the last broadcast intent, and it must
        // match the path named in the saved-to message.
        File file = new File(broadcasts.get(broadcasts.size() - 1).getData().getPath());
        assertEquals(activity.getString(R.string.saved_to, file), shadowOf(saved()).getMessage().toString());
        return file;
    }

    @Test
    public void linksFromThePageAreDownloadedEachUnderItsOwnNameThenOpened() throws Exception {
        start(true);
        DownloadListener listener = shadowOf((WebView) activity.x5WebView.getView()).getDownloadListener();
        File pdf = download(listener, base + "/get?id=7", "attachment; filename=\"report.pdf\"", "application/pdf", "report.pdf");
        File png = null;
        try {
            assertEquals("report.pdf", pdf.getName());
            // The negative button opens the saved file with an intent carrying its path, the PDF
            // type and read permission.
            saved().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertTrue(open.getData().getPath().endsWith(pdf.getAbsolutePath()));
            assertEquals("application/pdf", open.getType());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

            png = download(listener, base + "/picture.png", null, "image/png", "picture.png");
            // The second download, which has no disposition, lands in the same folder as the first
            // under the name taken from its URL.
            assertEquals(new File(pdf.getParentFile(), "picture.png"), png);
            assertArrayEquals(BODY, Files.readAllBytes(pdf.toPath()));
            assertArrayEquals(PICTURE, Files.readAllBytes(png.toPath()));
        } finally {
            pdf.delete();
            if (png != null) {
                png.delete();
            }
        }
    }

    private void assertShownName(DownloadListener listener, String url, String disposition, String name) {
        listener.onDownloadStart(url, "", disposition, "", 0);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.download_confirm, name), ((MessageDialog) ShadowDialog.getLatestDialog()).message);
    }

    @Test
    public void confirmationShowsAShortName() throws Exception {
        start(false);
        DownloadListener listener = shadowOf(activity.systemWebView).getDownloadListener();
        // A name from the URL path drops the query and is lower-cased, so Photo.JPG?size=2 is
        // shown as photo.jpg.
        assertShownName(listener, base + "/a/Photo.JPG?size=2", null, "photo.jpg");
        String query = base + "/get?f=song.mp3";
        // The hex string takes two lower-case digits per byte, so the 16-byte digest gives 32
        // characters.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(query.getBytes())) {
            md5.append(String.format("%02x", b));
        }
        // MD5 hex (32) + ".mp3": the shown name keeps its last 30 characters.
        assertShownName(listener, query, "", md5.substring(6) + ".mp3");
        String tail = "abcdefghijklmnopqrstuvwxyz0123";
        // The last path segment has 10 + 30 = 40 characters and is shown as its last 30, tail,
        // with nothing in front; the inline disposition supplies no name.
        assertShownName(listener, base + "/" + "0123456789" + tail, "inline", tail);
        String given = "0123456789" + tail + "45678.pdf";
        // A name from the disposition is cut differently: the 49-character name keeps its last 40
        // characters, with two dots in front.
        assertShownName(listener, base + "/get", "attachment; filename=\"" + given + "\"", ".." + given.substring(given.length() - 40));

        // An ftp URL gets the cannot_download toast instead of a confirmation.
        listener.onDownloadStart("ftp://127.0.0.1/x.bin", "", null, "", 0);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.cannot_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadKeepsTheOldFileAndSaysSo() throws Exception {
        start(true);
        File old = File.createTempFile("old", ".pdf");
        Files.write(old.toPath(), new byte[]{1, 2});
        int closed;
        // Opening and closing a server socket yields a port that nothing listens on, so the second
        // URL fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String[] urls = {base + "/missing.pdf", "http://127.0.0.1:" + closed + "/get"};
        for (int i = 0; i < urls.length; i++) {
            // The progress view is made visible before each task, so the test can see the failure
            // hide it again.
            activity.downloadProgress.setVisibility(View.VISIBLE);
            TaskConfig task = new TaskConfig(urls[i]);
            task.path = old.getPath();
            task.listener = listenerFor(urls[i]);
            task.start();
            int shown = i + 1;
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() == shown);
            assertEquals(activity.getString(R.string.cannot_download), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.downloadProgress.getVisibility());
            // After both a 404 and a refused connection, the old file at the task's path still
            // holds its two bytes.
            assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(old.toPath()));
        }
        assertNull(saved());
        old.delete();
    }

    @Test
    public void startedTaskCannotStartAgain() throws Exception {
        start(true);
        // A unique name in the temporary folder, with no file created, so the length checked later
        // comes only from the download.
        File file = new File(File.createTempFile("twice", "").getParentFile(), "twice-" + System.nanoTime() + ".bin");
        TaskConfig task = new TaskConfig(base + "/get");
        task.path = file.getPath();
        task.listener = listenerFor(task.url);
        task.start();
        try {
            // The second start throws IllegalStateException, and the single request and the full
            // 20000-byte file show the first run went on as before.
            task.start();
            fail();
        } catch (IllegalStateException expected) {
        }
        waitFor(() -> saved() != null);
        assertEquals(1, requests.get());
        assertEquals(BODY.length, file.length());
        file.delete();
    }

    @Test
    public void openingWithNoAppToastsInstead() throws Exception {
        start(true);
        File file = File.createTempFile("saved", ".pdf");
        // Makes Robolectric check started intents, so an intent that no activity can handle throws
        // ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Runs the worker on the test thread for an existing file, which brings up the saved-to
        // dialog without any download.
        new WorkerTask(file, 8, activity).run();
        saved().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The failed open reaches the user as a toast whose text includes the exception's name.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
        file.delete();
    }
}
