package app.scroll;

import android.view.View;
import android.widget.ListView;

/** Scrolls a list by itself while a drag rests near its edge (MultiTask kind 14 is its frame step). */
public class AutoScroller {
    public final ClampedScroll scroller = new ClampedScroll();
    public final View targetView;
    public final ListView listTarget;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(ListView list) {
        this.targetView = list;
        this.listTarget = list;
    }

    /** Whether the list can still move the way the scroll goes. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocityY);
        return direction != 0 && listTarget.canScrollList(direction);
    }
}
