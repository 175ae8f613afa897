// Stand-in for in.srain.cube.views.ptr.PtrHandler (ultra-ptr pull-to-refresh library): what a
// pull-to-refresh layout asks before a pull and tells when the refresh starts.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrClassicFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrClassicFrameLayout frame);
}
