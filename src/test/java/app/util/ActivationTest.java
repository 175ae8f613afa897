/*
 * Tests the activation prompt that WebBrowserActivity shows at start. A made-up code leads to a
 * refusal dialog, cancelling leads to an exit dialog, and the negative button of each ends the
 * process with status 0. Clicking the device-id field copies it to the clipboard. Each dialog is
 * taken as the latest one shown after a click, and text fields are found by walking the dialog's
 * view tree.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.browser2.WebBrowserActivity;

/** The licence check at start: the activation prompt, its refusal and exit dialogs, and the device id. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    // A code longer than six characters carries a duration after its sixth: it ends in a refusal too.
    @Test
    public void madeUpCodeIsRefusedAndItsButtonExits() {
        // Each code is tried on a new activity, whose start notice is then the latest dialog.
        for (String code : new String[] {"123456", "A1B2C3D4E5"}) {
            WebBrowserActivity activity = start();
            AlertDialog prompt = openPrompt();
            // The prompt's second text field takes the code; its first is the device-id field used
            // in the clipboard test.
            fields(prompt).get(1).setText(code);
            AlertDialog refusal = click(prompt, AlertDialog.BUTTON_POSITIVE);
            assertNotSame(prompt, refusal);
            assertTrue(refusal.isShowing());
            assertFalse(activity.isActivated());
            assertExits(refusal, AlertDialog.BUTTON_NEGATIVE);
        }
    }

    @Test
    public void cancelShowsTheExitDialogWhoseButtonExits() {
        start();
        AlertDialog prompt = openPrompt();
        AlertDialog exit = click(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertNotSame(prompt, exit);
        assertTrue(exit.isShowing());
        assertExits(exit, AlertDialog.BUTTON_NEGATIVE);
    }

    @Test
    public void clickingTheDeviceIdPutsItOnTheClipboard() {
        WebBrowserActivity activity = start();
        EditText id = fields(openPrompt()).get(0);
        id.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copied text must equal AppUtils.deviceFingerprint for this activity.
        assertEquals(AppUtils.deviceFingerprint(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    private static WebBrowserActivity start() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The notice shown at start leads to the activation prompt. */
    private static AlertDialog openPrompt() {
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        AlertDialog prompt = click(notice, AlertDialog.BUTTON_POSITIVE);
        assertNotSame(notice, prompt);
        return prompt;
    }

    private static AlertDialog click(AlertDialog dialog, int button) {
        // Idles the main looper after the click so any dialog it opens is shown before the latest
        // one is read; when the click opens none, the same dialog comes back, which the callers'
        // assertNotSame checks catch.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<EditText> fields(Dialog dialog) {
        List<EditText> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    /**
     * A depth-first walk in child order, so fields come back in view-tree order; an EditText's own
     * children are not searched.
     */
    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Clicks the button with System.exit trapped and checks that the click exits. */
    private static void assertExits(AlertDialog dialog, int button) {
        // Installs a SecurityManager that allows every permission but turns System.exit into a
        // SecurityException carrying the status, so the exit can be seen without ending the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(dialog, button);
            // Reached only when the click returns without trying to exit.
            fail("the button did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager afterwards lets later code exit normally again.
            System.setSecurityManager(null);
        }
    }
}
