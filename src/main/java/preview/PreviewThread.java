package preview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

import app.browser2.R;

// The preview's worker thread: its handler is ready once the latch is open and it quits on msg_quit.
public final class PreviewThread extends Thread {
    public final CountDownLatch ready = new CountDownLatch(1);
    public Handler handler;

    @Override
    public void run() {
        Looper.prepare();
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.msg_quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        this.ready.countDown();
        Looper.loop();
    }
}
