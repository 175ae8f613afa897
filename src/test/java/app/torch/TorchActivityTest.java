/*
 * Tests TorchActivity's camera screen under Robolectric: preview start and teardown, the flash
 * toggle, the gallery pick, and decoding a QR code from a picked picture. Pictures are written as
 * PNG files into a temporary folder, which the static pictures field exposes to a provider
 * registered under the media authority. A query for picture id N thus returns the path of N.png.
 * Decoding runs off the main thread and posts its answer to the activity's callbackHandler, which
 * awaitResult reads from the main queue before the looper delivers it. setUp clears
 * CameraManager's static camera state so that each test opens a fresh camera.
 */
package app.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.DocumentsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.browser2.R;
import app.torch.activity.TorchActivity;
import camera.CameraManager;
import preview.PreviewThread;

@RunWith(RobolectricTestRunner.class)
// Legacy graphics: the native one has no Linux Arm build; it still decodes real PNG pixels.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TorchActivityTest {
    /**
     * Static because Robolectric creates the provider itself, so the provider can only reach the
     * current test's folder through a shared field; setUp sets it before each test.
     */
    static File pictures;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Stands in for the device's media store: picture id N is the file N.png in the test's folder.
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a one-row cursor whose single value is the file path, so it expects a
            // single-column projection and the picture id in args[0].
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {new File(pictures, args[0] + ".png").getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful creation; the other overrides return empty
            // answers because the tests only query.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // CameraManager keeps its instance and camera in static fields, which would otherwise
        // carry an earlier test's released camera into this one.
        CameraManager.instance = null;
        CameraManager.camera = null;
        pictures = folder.getRoot();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    // Robolectric's SurfaceView never creates its surface: the test starts the activity and hands
    // it the surface as Android would.
    @Test
    public void startsPreviewAndWiresButtons() {
        ActivityController<TorchActivity> controller = Robolectric.buildActivity(TorchActivity.class).setup();
        TorchActivity activity = controller.get();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.preview_surface)).getHolder();
        activity.surfaceCreated(holder);
        ShadowCamera camera = shadowOf(CameraManager.camera);
        assertTrue(camera.isPreviewing());
        assertSame(holder, camera.getPreviewDisplay());

        activity.galleryButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        activity.flashButton.performClick();
        assertTrue(activity.flashOn);

        // The thread is read before pausing, because pausing sets previewHandler to null and the
        // thread could then no longer be reached to check that it stopped.
        PreviewThread thread = activity.previewHandler.thread;
        // Pausing must turn the flash off, stop the preview thread, and release the camera and
        // clear CameraManager.camera.
        controller.pause();
        assertFalse(activity.flashOn);
        assertFalse(thread.isAlive());
        assertNull(activity.previewHandler);
        assertTrue(camera.isReleased());
        assertNull(CameraManager.camera);

        activity.statusText.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void torchFlipsFlashModeAndDrawable() {
        // create() alone is enough here: CameraManager.camera is already set by then, with no
        // surface and no resume.
        TorchActivity activity = Robolectric.buildActivity(TorchActivity.class).create().get();
        activity.flashButton.performClick();
        // Checks only that the mode is no longer off, without fixing which on mode the camera
        // reports.
        assertNotEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_on, drawableId(activity.flashButton));
        activity.flashButton.performClick();
        assertFalse(activity.flashOn);
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_off, drawableId(activity.flashButton));
    }

    // A byte-mode code with no character set of its own, as zxing's writer makes it by default;
    // 300 px keeps MultiTask's sample size at 1 (the legacy decoder would crop, not scale).
    @Test
    public void pictureWithQrCodeSends101WithItsText() throws Exception {
        String text = "http://127.0.0.1:8080/menu?table=12";
        writePicture("qr", new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300));
        TorchActivity activity = pickPicture("qr");
        // The progress dialog shows as soon as the pick is handled, before decoding ends.
        assertTrue(activity.progressDialog.isShowing());
        Message result = awaitResult(activity);
        assertEquals(101, result.what);
        assertEquals(text, result.obj);
        // Running the main looper delivers the answer, after which the activity finishes, hides
        // the progress dialog and shows no toast on success.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void blankPictureSends102() throws Exception {
        // An all-clear 300 by 300 matrix gives an all-white picture with nothing to decode; the
        // activity still finishes but shows a toast.
        writePicture("blank", new BitMatrix(300));
        TorchActivity activity = pickPicture("blank");
        assertEquals(102, awaitResult(activity).what);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cancelledPickDecodesNothing() {
        TorchActivity activity = Robolectric.buildActivity(TorchActivity.class).create().get();
        // A cancelled pick with no intent must neither show a progress dialog nor record a picture
        // path.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertNull(activity.progressDialog);
        assertNull(activity.picturePath);
    }

    private static int drawableId(View view) {
        // Gives the resource id the background drawable was inflated from, which tells flash_on
        // from flash_off.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void writePicture(String id, BitMatrix matrix) throws Exception {
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", new File(pictures, id + ".png"));
    }

    // The picker's answer: a media document, as the system's document picker gives.
    private static TorchActivity pickPicture(String id) {
        TorchActivity activity = Robolectric.buildActivity(TorchActivity.class).create().start().get();
        // The document id image:qr reaches the provider as the id qr, which maps to qr.png in the
        // test folder.
        Uri uri = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:" + id);
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(uri));
        return activity;
    }

    // Waits for MultiTask (on the background executor) to post its answer to the activity's handler
    // and returns a copy of it before the main looper runs it.
    private static Message awaitResult(TorchActivity activity) throws InterruptedException {
        // Walks the queue's pending messages through its private fields mMessages and next,
        // holding the queue's lock as MessageQueue does itself, so the list is not changed while
        // it is walked.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Polls up to 1000 times with 20 ms sleeps, about 20 seconds in all, before failing.
        for (int i = 0; i < 1000; i++) {
            synchronized (queue) {
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (m.getTarget() == activity.callbackHandler) {
                        // Returns a copy because the original stays queued and is recycled once
                        // the looper dispatches it.
                        return Message.obtain(m);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer from the decoding task");
    }
}
