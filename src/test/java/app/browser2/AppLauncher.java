/*
 * Boots the browser screen or the torch screen, chosen by system properties, and lets queued work
 * run. It then prints the title plus the address field and requested page or the torch status, the
 * shown dialog's texts and the last toast. Last, it draws the window's root view into a bitmap
 * saved as a PNG. describe gathers the dialog's texts by walking its view tree.
 */
package app.browser2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.torch.activity.TorchActivity;

/**
 * Starts the app under Robolectric (its host here), prints what the screen shows and writes a PNG of it.
 * Not part of the test run: README's start command names it (-Dtest=AppLauncher), with
 * -Dstart.activity=torch for TorchActivity and -Dstart.url=URL for an address to open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // An absent property defaults to empty, so only 'torch', in any letter case, picks the
        // torch screen.
        boolean torch = "torch".equalsIgnoreCase(System.getProperty("start.activity", ""));
        String url = System.getProperty("start.url", "");
        Activity activity;
        if (torch) {
            // Robolectric makes no surface by itself: start the screen and hand it its preview surface as Android would.
            TorchActivity torchActivity = Robolectric.buildActivity(TorchActivity.class).setup().get();
            torchActivity.surfaceCreated(((android.view.SurfaceView) torchActivity.findViewById(R.id.preview_surface)).getHolder());
            activity = torchActivity;
        } else {
            // visible() attaches the window, so the views get laid out and have a size to draw.
            WebBrowserActivity main = Robolectric.buildActivity(WebBrowserActivity.class).setup().visible().get();
            if (!url.isEmpty()) {
                // With an empty start.url the start page stays as setup left it.
                main.loadUrl(url);
            }
            activity = main;
        }
        // Runs work posted during start, so the printed state is the settled one.
        ShadowLooper.idleMainLooper();
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        if (activity instanceof WebBrowserActivity) {
            WebBrowserActivity main = (WebBrowserActivity) activity;
            System.out.println("URL field: " + main.urlInput.getText());
            // The view that is read follows the same X5 choice the activity made.
            View shown = main.usesX5() ? main.x5WebView.getView() : main.systemWebView;
            System.out.println("web view: " + (main.usesX5() ? "X5" : "system")
                    + ", page requested: " + shadowOf((WebView) shown).getLastLoadedUrl());
        } else {
            TorchActivity torchActivity = (TorchActivity) activity;
            System.out.println("status: " + torchActivity.statusText.getText());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // There may be no dialog at all, and a dismissed one is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + describe(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // createBitmap rejects a zero width or height, and a window that was never laid out
        // measures 0 by 0, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Surefire runs in target/ (pom.xml), so the default lands in target/screen.png.
        String png = System.getProperty("start.png", "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new java.io.File(png).getAbsolutePath());
    }

    /**
     * Collects the texts under a view depth first: a TextView, buttons included, gives '[text] '
     * or nothing when empty, a group joins its children's results in order, and any other view
     * gives nothing. A group holding TextViews 'Allow' and '' yields '[Allow] '.
     */
    private static String describe(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text == null || text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(describe(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
