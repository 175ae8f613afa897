/*
 * Checks that starting the browser activity loads the configured home URL into whichever web view
 * AppConfig.useX5 selects, first the X5 one and then the system one. The AppConfig fields are
 * static and outlive a test, so restore puts them back after each one.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void restore() {
        AppConfig.useX5 = true;
        AppConfig.homeUrl = "about:blank";
    }

    @Test
    public void startRequestsHomePageInTheChosenWebView() {
        AppConfig.homeUrl = "http://127.0.0.1:1/home";
        WebBrowserActivity x5 = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so a load queued there has
        // reached the web view before its shadow is read.
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:1/home", shadowOf((WebView) x5.x5WebView.getView()).getLastLoadedUrl());

        AppConfig.useX5 = false;
        WebBrowserActivity system = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:1/home", shadowOf(system.systemWebView).getLastLoadedUrl());
    }
}
