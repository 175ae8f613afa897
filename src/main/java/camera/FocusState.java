package camera;

import android.os.Handler;

// Where a requested auto-focus answer goes: the handler and the message code (0 when none).
public final class FocusState {
    public Handler callback;
    public int count;
}
