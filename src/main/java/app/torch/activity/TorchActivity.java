package app.torch.activity;

import app.task.MultiTask;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import base.BaseActivity;

import app.util.AppUtils;
import app.util.BrowserHolder;
import handler.MessageHandler;

import app.browser2.R;
import app.browser2.StringDecoder;

import listeners.ButtonClickListener;

import camera.CameraManager;
import camera.FocusState;
import camera.FrameCallback;
import camera.ReflectionCall;

import app.torch.view.CameraView;

import preview.PreviewHandler;
import preview.PreviewThread;

public class TorchActivity extends BaseActivity implements SurfaceHolder.Callback, BrowserHolder {
    public RelativeLayout flashButton;
    public RelativeLayout galleryButton;
    public boolean hasSurface;
    public PreviewHandler previewHandler;
    public TextView statusText;
    public CameraView previewView;
    public ProgressDialog progressDialog;
    public String picturePath;
    public final MessageHandler callbackHandler = new MessageHandler(this);
    public boolean audioReady;
    public boolean flashOn = false;

    public TorchActivity() {
        getMarker();
    }

    // Base64-decodes the input, takes the part after the separator and unescapes quotes and line breaks.
    public static String decodeText(String encoded) {
        String decoded;
        try {
            String raw = new String(Base64.decode(encoded, 0));
            getMarker();
            decoded = raw.split("")[1];
        } catch (Exception e) {
            getMarker();
            return encoded;
        }
        getMarker();
        getMarker();
        String replace = decoded.replace("\\'", "'");
        getMarker();
        logPair("", "");
        getMarker();
        String replace2 = replace.replace("", "\n");
        getMarker();
        logPair("", "");
        getMarker();
        logPair("", "");
        String replaceResult = replace2.replace("", "");
        getMarker();
        return replaceResult;
    }

    public static void logPair(String a, String b) {
    }

    public static String getMarker() {
        return "";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri uri = data.getData();
            String imagePath = null;
            try {
                String docId = DocumentsContract.getDocumentId(uri);
                getMarker();
                logPair(":", ":");
                String[] split = docId.split(":");
                if (split != null) {
                    String imageId = split.length > 1 ? split[1] : split[0];
                    getMarker();
                    String[] projection = {StringDecoder.decodeValue(decodeText(""))};
                    getMarker();
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, StringDecoder.decodeValue(decodeText("")), new String[]{imageId}, null);
                    int column_index = cursor.getColumnIndex(projection[0]);
                    if (cursor.moveToFirst()) {
                        imagePath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
            } catch (Exception unused) {
            }
            this.picturePath = imagePath;
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
            }
            ProgressDialog progressDialog = this.progressDialog;
            getMarker();
            logPair("", "");
            progressDialog.setMessage(StringDecoder.decodeValue(decodeText("")));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            AppUtils.getCache().execute(new MultiTask(12, this));
        }
        super.onActivityResult(requestCode, resultCode, data);
        getMarker();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_torch);
        Application application = getApplication();
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(application);
        }
        this.previewView = (CameraView) findViewById(R.id.camera_view);
        this.galleryButton = (RelativeLayout) findViewById(R.id.gallery_button);
        this.flashButton = (RelativeLayout) findViewById(R.id.flash_button);
        this.statusText = (TextView) findViewById(R.id.status_text);
        this.galleryButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.flashButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.statusText.setOnClickListener(new ButtonClickListener(this, 2));
        this.hasSurface = false;
        getMarker();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.flashOn) {
            this.flashOn = !this.flashOn;
            toggleFlash();
        }
        PreviewHandler previewHandler = this.previewHandler;
        if (previewHandler != null) {
            previewHandler.state = 3;
            CameraManager cameraManager = CameraManager.instance;
            if (CameraManager.camera != null) {
                if (cameraManager.previewing) {
                    if (!cameraManager.keepPreviewCallback) {
                        CameraManager.camera.setPreviewCallback(null);
                    }
                    CameraManager.camera.stopPreview();
                    FrameCallback frameCallback = cameraManager.frameCallback;
                    frameCallback.callback = null;
                    frameCallback.count = 0;
                    FocusState focusState = cameraManager.focusState;
                    focusState.callback = null;
                    focusState.count = 0;
                    cameraManager.previewing = false;
                }
            } else {
                cameraManager.getClass();
            }
            PreviewThread previewThread = previewHandler.thread;
            previewThread.getClass();
            try {
                previewThread.ready.await();
            } catch (InterruptedException unused) {
            }
            Message.obtain(previewThread.handler, R.id.msg_quit).sendToTarget();
            try {
                previewThread.join();
            } catch (InterruptedException unused2) {
            }
            previewHandler.removeMessages(R.id.msg_decode);
            previewHandler.removeMessages(R.id.msg_restart_preview);
            this.previewHandler = null;
        }
        CameraManager.instance.getClass();
        if (CameraManager.camera != null) {
            Object obj = ReflectionCall.receiver;
            if (obj != null) {
                ReflectionCall.invoke(ReflectionCall.method, obj, new Object[]{Boolean.FALSE});
            }
            CameraManager.camera.release();
            CameraManager.camera = null;
        }
        getMarker();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_surface)).getHolder();
        if (this.hasSurface) {
            startPreview(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        getMarker();
        getSystemService(AudioManager.class).getRingerMode();
        this.audioReady = true;
        getMarker();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        getMarker();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            startPreview(holder);
        }
        getMarker();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
        getMarker();
    }

    public final void startPreview(SurfaceHolder holder) {
        try {
            CameraManager.instance.openPreview(holder);
        } catch (IOException | RuntimeException unused) {
            getMarker();
            return;
        }
        if (this.previewHandler == null) {
            this.previewHandler = new PreviewHandler(this);
        }
        getMarker();
    }

    public final void toggleFlash() {
        if (CameraManager.camera == null) {
            CameraManager.camera = Camera.open();
        }
        Camera camera = CameraManager.camera;
        if (this.flashOn) {
            this.flashButton.setBackground(getResources().getDrawable(R.drawable.flash_on));
            Camera.Parameters parameters = camera.getParameters();
            getMarker();
            parameters.setFlashMode(StringDecoder.decodeValue(decodeText("")));
            camera.setParameters(parameters);
        } else {
            this.flashButton.setBackground(getResources().getDrawable(R.drawable.flash_off));
            Camera.Parameters parameters2 = camera.getParameters();
            getMarker();
            parameters2.setFlashMode("off");
            camera.setParameters(parameters2);
        }
        getMarker();
    }
}
