package preview;

import android.os.Handler;
import android.os.Looper;

import app.torch.activity.TorchActivity;
import camera.CameraManager;

// TorchActivity's preview: starts the worker thread and the camera preview. state: 1 previewing,
// 3 done (set by onPause).
public final class PreviewHandler extends Handler {
    public final TorchActivity activity;
    public final PreviewThread thread;
    public int state;

    public PreviewHandler(TorchActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.thread = new PreviewThread();
        this.thread.start();
        this.state = 1;
        CameraManager.instance.startPreview();
    }
}
