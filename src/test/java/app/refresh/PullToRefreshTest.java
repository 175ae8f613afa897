/*
 * Exercises the pull-to-refresh frame around the page in the alternative layout. A simulated drag
 * past the header makes the layout reload the web view and hold at the header height in status 3.
 * Once the refresh has run its course, the layout returns to status 1 with offset 0. The X5 and
 * system views sit in layouts with different ids, and restore resets the shared AppConfig flags
 * that start changes.
 */
package app.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.browser2.R;
import app.browser2.WebBrowserActivity;
import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @After
    public void restore() {
        AppConfig.useX5 = true;
        AppConfig.altLayout = false;
    }

    private static WebBrowserActivity start(boolean x5) {
        AppConfig.useX5 = x5;
        AppConfig.altLayout = true;
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Drags from y 10 down by twice the header's height. */
    private static void pull(PtrClassicFrameLayout layout) {
        // With a header of 100 px the drag ends at 10 + 2 * 100 * 1.7 = 350, so the finger travels
        // 340 px from its start at y 10.
        float end = 10 + 2 * layout.headerHeight * 1.7f;
        // Down, move and up are sent at event times 0, 20 and 40 ms, all at x 5.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 5, end, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 5, end, 0));
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pullReloadsPageAndLayoutReturnsToRestAfterTheDelay() {
        WebBrowserActivity activity = start(true);
        PtrClassicFrameLayout layout = (PtrClassicFrameLayout) activity.findViewById(R.id.x5_refresh_layout);
        WebView shown = (WebView) activity.x5WebView.getView();

        pull(layout);
        // After 100 ms the reload has happened and the layout holds at the header; it only returns
        // to rest after more idle time.
        idle(100);
        assertEquals(1, shadowOf(shown).getReloadInvocations());
        assertEquals(3, layout.status);
        assertEquals(layout.headerHeight, layout.offset);

        idle(1000);
        assertEquals(1, layout.status);
        assertEquals(0, layout.offset);
        assertEquals(false, layout.scrollChecker.running);
    }

    @Test
    public void refreshCompletedEarlyWaitsOutTheRemainder() {
        WebBrowserActivity activity = start(false);
        PtrClassicFrameLayout layout = (PtrClassicFrameLayout) activity.findViewById(R.id.refresh_layout);
        // With the minimum loading time at 1500 ms, the refresh is still shown after 1000 ms
        // although the reload already ran; the next 1000 ms passes the remaining 500 and lets the
        // layout settle.
        layout.loadingMinTime = 1500;

        pull(layout);
        idle(1000);
        assertEquals(1, shadowOf(activity.systemWebView).getReloadInvocations());
        assertEquals(3, layout.status);
        assertEquals(layout.headerHeight, layout.offset);

        idle(1000);
        assertEquals(1, layout.status);
        assertEquals(0, layout.offset);
    }

    @Test
    public void pullBelowTheTopOfThePageDoesNotRefresh() {
        WebBrowserActivity activity = start(false);
        PtrClassicFrameLayout layout = (PtrClassicFrameLayout) activity.findViewById(R.id.refresh_layout);
        // With the page scrolled 100 px down its content is not at the top, so the same drag must
        // neither reload nor move the layout.
        activity.systemWebView.scrollTo(0, 100);

        pull(layout);
        idle(1000);
        assertEquals(0, shadowOf(activity.systemWebView).getReloadInvocations());
        assertEquals(1, layout.status);
        assertEquals(0, layout.offset);
    }
}
