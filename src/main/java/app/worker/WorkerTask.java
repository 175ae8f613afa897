/*
 * Carries a kind code plus two untyped references, target and arg, whose expected runtime types
 * depend entirely on kind; run() casts them and performs that single action, so a mismatched
 * pairing fails with ClassCastException only when the task runs. The actions cover listener
 * dispatch, statement execution, analytics recording, URL handling, web permission requests,
 * download notices, toasts, typeface delivery, permission results, lifecycle bookkeeping and a
 * reflective call. Kinds 4 and 5 post a MultiTask wrapping this same task to the activity's
 * mainHandler, and kind 8 hands this task to its dialog's negative-button listener, so a task
 * instance can be reused as the argument for later steps.
 */
package app.worker;

import app.task.ListenerRegistry;
import app.task.MultiTask;

import app.data.Statement;
import app.data.StatementExecutor;
import app.data.StatementTracker;

import android.util.Log;

import java.util.LinkedList;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.common.ChainNode;

import app.ui.DialogButtonListener;
import app.ui.DialogClickListener;
import app.ui.DownloadHandler;

import app.browser.BrowserChromeClient;

import app.alert.AlertParams;

import app.dialog.AlertBuilder;

import app.font.TypefaceRequest;

import app.typeface.TypefaceCallback;

import app.lifecycle.LifecycleTracker;
import app.lifecycle.PathClickListener;
import app.lifecycle.PermissionActivity;

import app.callback.TaskArgs;

import app.util.ConfigNode;
import app.util.AppUtils;

import app.browser2.R;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;

// Runnable that performs one of several deferred actions, selected by kind.
public final class WorkerTask implements Runnable {

    /**
     * Chooses the branch in run(): 0 through 14 have dedicated cases, and every other value,
     * negatives included, takes the reflective default branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public WorkerTask(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        marker();
    }

    /**
     * Stores the references in swapped order: the second parameter becomes target and the first
     * becomes arg. The boolean is never read and only separates this signature from the (Object,
     * int, Object) constructor.
     */
    public WorkerTask(Object target, Object arg, int kind, boolean unused) {
        this.kind = kind;
        this.target = arg;
        this.arg = target;
        marker();
    }

    /**
     * Prepares a kind 2 task. The ConfigNode placed in arg supplies the event that run() records
     * into the given Analytics.
     */
    public WorkerTask(Analytics analytics) {
        this.kind = 2;
        this.target = analytics;
        this.arg = new ConfigNode(11, false);
        marker();
    }

    public static String marker() { return ""; }

    public static void placeholder(String original, String replacement) {
    }

    // Decodes a Base64-wrapped value; returns the input unchanged when it cannot be decoded.
    public static String decodeString(String value) {
        String part;
        try {
            // Base64 flag 0 is the DEFAULT mode. Any failure here, such as malformed input or a
            // split with no element at index 1, reaches the catch and returns the input unchanged.
            String decoded = new String(android.util.Base64.decode(value, 0));
            marker();
            placeholder("", "");
            part = decoded.split("")[1];
        } catch (Exception e) {
            marker();
            return value;
        }
        marker();
        marker();
        placeholder("'", "'");
        // Turns each escaped quote (backslash followed by an apostrophe) into a bare apostrophe.
        String result = part.replace("\\'", "'");
        marker();
        marker();
        placeholder("\n", "\n");
        result = result.replace("", "\n");
        marker();
        placeholder("", "");
        marker();
        placeholder("", "");
        result = result.replace("", "");
        marker();
        return result;
    }

    @Override
    public void run() {
        switch (this.kind) {
        case 0:
            final ListenerRegistry registry = (ListenerRegistry) this.target;
            final Token token = (Token) this.arg;
            marker();
            // Decodes the registry key; an empty list or a key with no list results in no
            // dispatch.
            String strValue = StringDecoder.decodeValue(decodeString(""));
            LinkedList l = registry.listeners.get(strValue);
            if (l == null) {
                // A miss is read again while holding the monitor of the interned key, so the
                // second read waits for any other code synchronized on that same interned string.
                synchronized (strValue.intern()) {
                    l = registry.listeners.get(strValue);
                }
            }
            if (l != null) {
                ListenerRegistry.dispatch(l, token);
            }
            marker();
            return;
        case 1:
            final StatementTracker tracker = (StatementTracker) this.target;
            final Statement statement = (Statement) this.arg;
            ((StatementExecutor) tracker.holder.executor).execute(statement);
            // Boxing makes this remove the id as an element rather than by index, as it would if
            // pendingIds were a List and an int were passed. The id is removed only after execute
            // returns, so an exception from execute leaves it pending.
            tracker.pendingIds.remove(Integer.valueOf(statement.id));
            marker();
            return;
        case 2:
            final ConfigNode configNode = (ConfigNode) this.arg;
            final AnalyticsEvent event = configNode.createValue();
            // A null event is rejected with IllegalStateException, so record never receives null.
            if (event == null) {
                marker();
                placeholder("", "");
                throw new IllegalStateException(StringDecoder.decodeValue(decodeString("")));
            }

            ((Analytics) this.target).record(event);
            marker();
            return;
        case 3:
            final WebBrowserActivity webBrowserActivity = (WebBrowserActivity) this.target;
            webBrowserActivity.openUrl((String) this.arg);
            marker();
            return;
        case 4:
            final ChainNode node = (ChainNode) this.target;
            final WebBrowserActivity webBrowserActivity2 = (WebBrowserActivity) node.target;
            // Only strings that isWebAddress rejects get the follow-up MultiTask(10); recognised
            // web addresses end the task here.
            if (!webBrowserActivity2.isWebAddress(webBrowserActivity2, (String) this.arg)) {
                webBrowserActivity2.mainHandler.post(new MultiTask(10, this));
            }
            marker();
            return;
        case 5:
            final DownloadHandler downloadHandler = (DownloadHandler) this.target;
            final WebBrowserActivity webBrowserActivity3 = downloadHandler.activity;
            // Same check as kind 4, but the follow-up is MultiTask(11) posted through the download
            // handler's activity.
            if (!webBrowserActivity3.isWebAddress(webBrowserActivity3, (String) this.arg)) {
                downloadHandler.activity.mainHandler.post(new MultiTask(11, this));
            }
            marker();
            return;
        case 6:
            final android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) this.arg;
            final String[] resources = request.getResources();
            final app.browser.CustomWebChromeClient chromeClient = (app.browser.CustomWebChromeClient) this.target;
            // The result is discarded; the call throws NullPointerException when target is null,
            // before any resource is examined.
            chromeClient.getClass();
            final int length = resources.length;
            marker();
            placeholder("", "");
            String resource = "";
            // Each requested resource can overwrite resource, so the value from the last matching
            // entry wins. An entry matching none of the four patterns leaves it untouched.
            for (int i = 0; i < length; i++) {
                final String str = resources[i];
                marker();
                if (!str.contains(StringDecoder.decodeValue(decodeString("")))) {
                    marker();
                    if (str.contains(StringDecoder.decodeValue(decodeString("")))) {
                        marker();
                        resource = StringDecoder.decodeValue(decodeString(""));
                    }
                } else {
                    marker();
                    resource = StringDecoder.decodeValue(decodeString(""));
                }
                marker();
                if (!str.contains(StringDecoder.decodeValue(decodeString("")))) {
                    marker();
                    placeholder("", "");
                    if (!str.contains(StringDecoder.decodeValue(decodeString("")))) {
                        continue;
                    }
                }
                marker();
                placeholder("", "");
                resource = StringDecoder.decodeValue(decodeString(""));
            }
            // If any entry matched, the runtime permission is requested and ChainNode(17, request)
            // later answers the request; otherwise every requested resource is granted at once.
            if (!"".equals(resource)) {
                AppUtils.requestPermissionsWithCallback(chromeClient.host.activity, new ChainNode(17, request), resource);
            } else {
                request.grant(request.getResources());
            }
            marker();
            return;
        case 7:
            final com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.arg;
            final String[] resources2 = permissionRequest.getResources();
            final BrowserChromeClient browserChromeClient = (BrowserChromeClient) this.target;
            browserChromeClient.getClass();
            final int length2 = resources2.length;
            String localString2 = "";
            marker();
            // Same scan and overwrite rule as kind 6, applied to the alternate engine's
            // PermissionRequest and answered through ChainNode(18, ...).
            for (int i2 = 0; i2 < length2; i2++) {
                final String str2 = resources2[i2];
                marker();
                if (!str2.contains(StringDecoder.decodeValue(decodeString("")))) {
                    marker();
                    placeholder("", "");
                    if (str2.contains(StringDecoder.decodeValue(decodeString("")))) {
                        marker();
                        localString2 = StringDecoder.decodeValue(decodeString(""));
                    }
                } else {
                    marker();
                    localString2 = StringDecoder.decodeValue(decodeString(""));
                }
                marker();
                placeholder("", "");
                if (!str2.contains(StringDecoder.decodeValue(decodeString("")))) {
                    marker();
                    if (!str2.contains(StringDecoder.decodeValue(decodeString("")))) {
                        continue;
                    }
                }
                marker();
                localString2 = StringDecoder.decodeValue(decodeString(""));
            }
            if (!"".equals(localString2)) {
                AppUtils.requestPermissionsWithCallback(browserChromeClient.browser.activity, new ChainNode(18, permissionRequest), localString2);
            } else {
                permissionRequest.grant(permissionRequest.getResources());
            }
            marker();
            return;
        case 8:
            final java.io.File file = (java.io.File) this.target;
            // The raw absolute path is parsed, so the resulting Uri carries no scheme.
            final android.net.Uri fromFile = android.net.Uri.parse(file.getAbsolutePath());
            marker();
            final String strIntent = StringDecoder.decodeValue(decodeString(""));
            final android.content.Intent intent2 = new android.content.Intent(strIntent, fromFile);
            final android.content.Context context = (android.content.Context) this.arg;
            context.sendBroadcast(intent2);
            final AlertBuilder builder = new AlertBuilder(context);
            final AlertParams params = builder.params;
            params.title = params.context.getText(R.string.download_done);
            // The message formats the File through its toString, which is its path.
            params.message = String.format(context.getString(R.string.saved_to), file);
            final DialogButtonListener positiveListener = new DialogButtonListener(5);
            // The "no" text sits on the positive button with DialogButtonListener(5), and the
            // "yes" text sits on the negative button, whose listener receives this task.
            params.positiveButtonText = params.context.getText(R.string.text_no);
            params.positiveButtonListener = positiveListener;
            final DialogClickListener negativeListener = new DialogClickListener(1, this);
            params.negativeButtonText = params.context.getText(R.string.text_yes);
            params.negativeButtonListener = negativeListener;
            final android.app.Dialog dialog = builder.create();
            // Not cancelable, so the dialog closes only through one of its two buttons.
            dialog.setCancelable(false);
            dialog.show();
            marker();
            return;
        case 9:
            // Here target is the message text and arg is the Context.
            android.widget.Toast.makeText((android.content.Context) this.arg, (String) this.target, android.widget.Toast.LENGTH_LONG).show();
            marker();
            return;
        case 10:
            TypefaceRequest typefaceRequest = (TypefaceRequest) this.arg;
            final TypefaceCallback callback = (TypefaceCallback) typefaceRequest.callback;
            // A request with no callback is dropped without applying the typeface.
            if (callback != null) {
                callback.setTypeface((android.graphics.Typeface) this.target);
            }
            marker();
            return;
        case 11:
            ((TaskArgs) this.arg).accept(this.target);
            marker();
            return;
        case 12:
            final String[] permissions = (String[]) this.arg;
            // Each entry receives PackageManager's current status (PERMISSION_GRANTED or
            // PERMISSION_DENIED) and the activity is never prompted. For example, two permissions
            // where only the first is held give [PERMISSION_GRANTED, PERMISSION_DENIED].
            final int[] grantResults = new int[permissions.length];
            android.app.Activity activity = (android.app.Activity) this.target;
            final android.content.pm.PackageManager pm = activity.getPackageManager();
            final String packageName = activity.getPackageName();
            final int permissionCount = permissions.length;
            for (int i3 = 0; i3 < permissionCount; i3++) {
                grantResults[i3] = pm.checkPermission(permissions[i3], packageName);
            }
            ((PermissionActivity) activity).onRequestPermissionsResult(1, permissions, grantResults);
            marker();
            return;
        case 13:
            ((LifecycleTracker) this.arg).value = this.target;
            marker();
            return;
        case 14:
            ((android.app.Application) this.arg).unregisterActivityLifecycleCallbacks((LifecycleTracker) this.target);
            marker();
            return;
        default:
            // Invokes the reflected method on arg, using the three-argument form when it is available.
            try {
                final java.lang.reflect.Method method = PathClickListener.flaggedMethod;
                final java.lang.Object obj = this.target;
                final java.lang.Object receiver = this.arg;
                if (method != null) {
                    method.invoke(receiver, obj, Boolean.FALSE, StringDecoder.decodeValue(decodeString("")));
                } else {
                    PathClickListener.fallbackMethod.invoke(receiver, obj, Boolean.FALSE);
                }
            } catch (RuntimeException cause) {
                // Only an exception whose class is exactly RuntimeException, with a message
                // starting with the decoded prefix, is rethrown. Subclasses are swallowed without
                // logging, so an IllegalArgumentException from invoke for a wrong receiver type
                // disappears silently.
                if (cause.getClass() == RuntimeException.class && cause.getMessage() != null) {
                    if (cause.getMessage().startsWith(StringDecoder.decodeValue(decodeString("")))) {
                        throw cause;
                    }
                }
            } catch (Throwable cause) {
                marker();
                // Everything else that invoke can raise, such as InvocationTargetException or
                // IllegalAccessException, is logged and not rethrown.
                Log.e(StringDecoder.decodeValue(decodeString("")), StringDecoder.decodeValue(decodeString("")), cause);
            }
            marker();
            return;
        }
    }
}
