package app.ui;

import android.webkit.DownloadListener;

import app.browser2.WebBrowserActivity;
import app.util.MediaUtils;
import app.worker.WorkerTask;

/** The system web view's download listener; its X5 twin is app.common.ChainNode kind 16. */
public final class DownloadHandler implements DownloadListener {
    public final WebBrowserActivity activity;

    public DownloadHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The name the server gives (Content-Disposition "...; filename=name") is shown instead of the address's.
        if (contentDisposition != null && contentDisposition.contains("=")) {
            MediaUtils.putParsedValue(url, contentDisposition);
        }
        activity.mainHandler.post(new WorkerTask(this, 5, url));
        activity.mainHandler.post(new FileTitleTask(activity, activity, url));
    }
}
