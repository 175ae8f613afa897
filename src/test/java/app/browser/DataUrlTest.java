/*
 * Robolectric tests of the page bridge's data URL download on the system web view. The bridge
 * decodes the base64 body into a file named by the page and reports through a toast. It refuses
 * names without an extension and bodies that are not base64, and asks for storage permission when
 * it is missing. The last test checks that showing a toast from a thread with no looper returns.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.browser2.WebBrowserActivity;
import app.config.AppConfig;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DataUrlTest {
    /**
     * Base64 body of a PNG image used as the download payload; the tests compare its decoded
     * bytes, not what the image shows.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /**
     * Set only by the test that writes a file; restore deletes it so runs do not leave output
     * behind.
     */
    File saved;

    @After
    public void restore() {
        AppConfig.useX5 = true;
        if (saved != null) {
            saved.delete();
        }
    }

    /** The page's bridge on the system web view, after the user's answer to the storage permission. */
    private static JsBridge bridge(boolean storageGranted) {
        // Granted before the activity is built, so the permission is in place when the bridge
        // runs.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        AppConfig.useX5 = false;
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The bridge is built on the host the chrome client holds, so it acts on the same activity
        // the page would reach.
        return new JsBridge(((CustomWebChromeClient) shadowOf(activity.systemWebView).getWebChromeClient()).host);
    }

    @Test
    public void pageDataUrlIsWrittenToTheToastedPath() throws Exception {
        JsBridge bridge = bridge(true);
        bridge.down("data:image/png;base64," + PNG, "dot.png");
        // The save and its toast go through the main looper, so it is idled before anything is
        // read.
        ShadowLooper.idleMainLooper();
        String format = bridge.controller.activity.getString(R.string.StringFileSaveToPath);
        // The path sits where %s stands in the format, so the toast text from that index on is the
        // saved path.
        saved = new File(ShadowToast.getTextOfLatestToast().substring(format.indexOf("%s")));
        // Flag 0 is Base64's default decoding; the file must hold exactly the decoded bytes.
        assertArrayEquals(Base64.decode(PNG, 0), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void nameWithoutExtensionIsRefused() {
        bridge(true).down("data:image/png;base64," + PNG, "dot");
        ShadowLooper.idleMainLooper();
        // One toast and no file: a name with no extension is refused before anything is written.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(new File("dot").exists());
    }

    @Test
    public void bodyThatIsNotBase64EndsInTheErrorToast() {
        bridge(true).down("data:image/png;base64,@@not base64@@", "bad.png");
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(new File("bad.png").exists());
    }

    @Test
    public void withoutStoragePermissionNothingIsWrittenAndItIsAsked() {
        JsBridge bridge = bridge(false);
        bridge.down("data:image/png;base64," + PNG, "asked.png");
        ShadowLooper.idleMainLooper();
        assertFalse(new File("asked.png").exists());
        // The storage permission is the second of the permissions asked for in that request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(bridge.controller.activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void toastFromAThreadWithoutALooperShowsAndTheThreadGoesOn() throws Exception {
        // Cleared so that showToast has to create a new toast on the worker thread.
        AppUtils.toast = null;
        Thread worker = new Thread(() -> AppUtils.showToast(RuntimeEnvironment.getApplication(), "saved"));
        // Daemon, so a thread that hangs cannot keep the JVM alive; join waits at most five
        // seconds, and isAlive then tells whether showToast returned.
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
