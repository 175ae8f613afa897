package app.common;

import android.widget.ProgressBar;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.browser2.R;
import app.browser2.WebBrowserActivity;
import app.task.MultiTask;
import app.task.TaskConfig;
import app.ui.ClipboardClickListener;
import app.ui.FileTitleTask;
import app.ui2.ToastRunnable;
import app.util.MediaUtils;
import app.worker.WorkerTask;

/**
 * One object, several roles, chosen by kind: 17/18 the permission callback for a page's request
 * (target) in the system / X5 web view, 20 the background executor of AppUtils.getCache(), 15 the
 * listener of a file download (TaskConfig) started by a ClipboardClickListener (target), 16 the X5
 * web view's download listener (target: the WebBrowserActivity).
 */
public final class ChainNode implements Executor, com.tencent.smtt.sdk.DownloadListener {
    public final int kind;
    public final Object target;
    private ExecutorService pool;

    public ChainNode(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ChainNode(int kind, boolean daemon) {
        this.kind = kind;
        this.target = null;
        this.pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(daemon);
            return thread;
        });
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }

    /** Kinds 17/18: the app's permission answer decides the page's request (target) for the system / X5 view. */
    public void onResult(boolean granted) {
        if (kind == 17) {
            android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) this.target;
            if (granted) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        } else {
            com.tencent.smtt.export.external.interfaces.PermissionRequest request =
                    (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.target;
            if (granted) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    }

    /** Kind 16: a link the X5 web view hands over for download; the system twin is app.ui.DownloadHandler. */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebBrowserActivity activity = (WebBrowserActivity) this.target;
        // The name the server gives (Content-Disposition "...; filename=name") is shown instead of the address's.
        if (contentDisposition != null && contentDisposition.contains("=")) {
            MediaUtils.putParsedValue(url, contentDisposition);
        }
        activity.mainHandler.post(new WorkerTask(this, 4, url));
        activity.mainHandler.post(new FileTitleTask(activity, activity, url));
    }

    /** Kind 15, on the download's thread: the share fetched so far is shown on the panel's progress bar. */
    public void onProgress(TaskConfig task, long soFar, long total) {
        ProgressBar bar = ((ClipboardClickListener) this.target).activity.downloadProgress;
        if (total > 0) {
            bar.setProgress((int) (soFar * 100 / total));
        }
    }

    /** Kind 15: the file is there: the progress bar goes, the media scan and the "saved to" dialog follow. */
    public void onCompleted(TaskConfig task) {
        WebBrowserActivity activity = ((ClipboardClickListener) this.target).activity;
        activity.mainHandler.post(new MultiTask(7, this));
        activity.mainHandler.post(new WorkerTask(task.file, 8, activity));
    }

    /** Kind 15: the download failed: the progress bar goes and a toast says the link cannot be downloaded. */
    public void onError(TaskConfig task, Throwable error) {
        WebBrowserActivity activity = ((ClipboardClickListener) this.target).activity;
        activity.mainHandler.post(new MultiTask(7, this));
        activity.runOnUiThread(new ToastRunnable(activity, activity.getString(R.string.cannot_download), 0));
    }

    /** Kind 1 (MultiTask's launcher node): a handled launch is let go by its id; this app keeps no launches, so nothing is held. */
    public void release(int id) {
    }
}
