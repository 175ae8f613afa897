package app.task;

import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.common.ChainNode;
import app.util.AppUtils;

/**
 * One file download: start() fetches url over HTTP into the file at path (or inside it) on a background thread
 * and tells listener of the progress, the completion or the error. A task starts once.
 */
public final class TaskConfig implements Runnable {
    public final String url;
    public String path;
    /** Set when path names a folder: the file goes inside it, under the name that the server gives (URLUtil.guessFileName). */
    public boolean enabled;
    /** Caller's own data, kept with the task. */
    public Object tag;
    /** The least time in ms between two progress reports. */
    public int callbackInterval;
    public final Options options = new Options();
    public ChainNode listener;
    public boolean started;
    /** The file written: path itself or, when enabled, the server's name inside path; path is taken inside the public
     *  Downloads folder when it names no folder from the root. */
    public File file;
    public long soFar;
    public long total;

    public TaskConfig(String url) {
        this.url = url;
    }

    public static final class Options {
        public final Limits limits = new Limits();
    }

    public static final class Limits {
        /** The least time in ms between two speed updates; kept with the task, which measures no speed. */
        public int minInterval;
    }

    public synchronized void start() {
        if (started) {
            throw new IllegalStateException("task already started: " + url);
        }
        started = true;
        AppUtils.getCache().execute(this);
    }

    @Override
    public void run() {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path);
        }
        this.file = file;
        HttpURLConnection connection = null;
        boolean writing = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            if (enabled) {
                file = new File(file, URLUtil.guessFileName(url, connection.getHeaderField("Content-Disposition"), connection.getContentType()));
                this.file = file;
            }
            total = connection.getContentLengthLong();
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                writing = true;
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    soFar += count;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= callbackInterval) {
                        lastReport = now;
                        listener.onProgress(this, soFar, total);
                    }
                }
            }
        } catch (Exception e) {
            // A file cut short is not kept; one that this task never began to write stays as it was.
            if (writing) {
                file.delete();
            }
            listener.onError(this, e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onCompleted(this);
    }
}
