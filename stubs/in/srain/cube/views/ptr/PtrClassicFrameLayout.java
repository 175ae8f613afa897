// Stand-in for in.srain.cube.views.ptr.PtrClassicFrameLayout (ultra-ptr pull-to-refresh library):
// its one XML child is the content; pulled down past the header (added here), it calls its
// handler's onRefreshBegin and holds the header open until the refresh is complete.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.refresh.RefreshLayout;
import app.task.MultiTask;

public class PtrClassicFrameLayout extends RefreshLayout {
    /** The shortest time (ms) the refresh shows. */
    public int loadingMinTime = 500;
    /** When (System.currentTimeMillis) the refresh began. */
    public long loadingStartTime;
    /** Completes the refresh once the shortest time is over (MultiTask kind 2). */
    public final Runnable performRefreshCompleteDelay = new MultiTask(2, this);
    public final TextView header;
    public final int headerHeight;
    public PtrHandler handler;
    public Object lastUpdateTimeRelateObject;
    public View content;
    /** How far the content is pulled down, in px. */
    public int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTranslationY(-headerHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateTimeRelateObject = object;
    }

    /** This layout refreshes only when pulled. */
    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public void notifyRefreshComplete() {
        status = 4;
        header.setText("Refresh complete");
        scrollTo(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (handler == null || content == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && status == 1 && dy > 0 && handler.checkCanDoRefresh(this, content, header)) {
                    dragging = true;
                    status = 2;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // The content follows the finger at 1/1.7 of its way.
                    moveTo((int) Math.max(0, dy / 1.7f));
                    header.setText(offset >= headerHeight ? "Release to refresh" : "Pull down to refresh");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight) {
                        status = 3;
                        loadingStartTime = System.currentTimeMillis();
                        header.setText("Refreshing...");
                        scrollTo(headerHeight);
                        handler.onRefreshBegin(this);
                    } else {
                        status = 1;
                        scrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void moveTo(int y) {
        offset = y;
        content.setTranslationY(y);
        header.setTranslationY(y - headerHeight);
    }

    /** Moves the content to y; back at 0 after a completed refresh, the layout is at rest again. */
    private void scrollTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, y).setDuration(200);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollChecker.running = false;
                if (offset == 0 && status == 4) {
                    status = 1;
                }
            }
        });
        scrollChecker.running = true;
        animator.start();
    }
}
