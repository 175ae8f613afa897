/*
 * Handles QbSdk pre-init callbacks: the core-finished event is ignored, and the view-init result
 * goes to the debug log under tag "app".
 */
package app.util;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public final class InitCallbackLogger implements QbSdk.PreInitCallback {
    @Override
    public final void onCoreInitFinished() {
    }

    @Override
    public final void onViewInitFinished(boolean initResult) {
        Log.d("app", " onViewInitFinished is " + initResult);
    }
}
