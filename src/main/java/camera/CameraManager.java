package camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

// The one camera of the app (android.hardware.Camera) and its preview state.
public final class CameraManager {
    public static CameraManager instance;
    public static Camera camera;
    public final Context context;
    public boolean previewing;
    public boolean keepPreviewCallback;
    public final FrameCallback frameCallback = new FrameCallback();
    public final FocusState focusState = new FocusState();

    public CameraManager(Context context) {
        this.context = context;
    }

    // Opens the camera (once) and shows its preview on the holder's surface.
    public void openPreview(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        if (camera != null && !this.previewing) {
            camera.startPreview();
            this.previewing = true;
        }
    }
}
