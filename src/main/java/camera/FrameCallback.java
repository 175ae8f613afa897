package camera;

import android.os.Handler;

// Where a requested preview frame goes: the handler and the message code (0 when none).
public final class FrameCallback {
    public Handler callback;
    public int count;
}
