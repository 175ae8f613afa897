package app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The completion side of a pull-to-refresh layout, run by MultiTask kind 2: status (1 at rest, 2
 * pulled, 3 refreshing, 4 complete), the scroll checker, and notifyRefreshComplete, which lets the
 * content go back to rest. in.srain.cube.views.ptr.PtrClassicFrameLayout is this layout. A RelativeLayout,
 * as the web view it holds is given RelativeLayout parameters.
 */
public abstract class RefreshLayout extends RelativeLayout {
    public int status = 1;
    public final ScrollChecker scrollChecker = new ScrollChecker();

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean isAutoRefresh();

    public abstract void notifyRefreshComplete();
}
