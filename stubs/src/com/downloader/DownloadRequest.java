/*
 * Stand-in for PRDownloader (not served on Maven Central): a small working downloader with the
 * members the app calls. It downloads over HTTP into a ".temp" part file on a worker thread,
 * reports progress, pauses, resumes from where it stopped with an HTTP Range request, cancels
 * (removing the part file) and keeps each request's status by id. Callbacks run on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final File partFile;
    private final int downloadId;
    volatile Status status = Status.QUEUED;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.partFile = new File(dirPath, fileName + ".temp");
        // The id here is the plain String hashCode of the joined url, folder and name.
        // PRDownloader hashes the MD5 hex digest of that same string, so these ids differ from the
        // library's, though equal inputs still give equal ids.
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Queues the download and returns its id, which pause, resume, cancel and getStatus take. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        PRDownloader.requests.put(downloadId, this);
        PRDownloader.executor.execute(this::run);
        return downloadId;
    }

    void pause() {
        if (status == Status.QUEUED || status == Status.RUNNING) status = Status.PAUSED;
    }

    void resume() {
        if (status != Status.PAUSED) return;
        status = Status.QUEUED;
        PRDownloader.executor.execute(this::run);
    }

    void cancel() {
        boolean stopped = status == Status.PAUSED;
        status = Status.CANCELLED;
        PRDownloader.requests.remove(downloadId);
        // A running download notices the cancel between two reads; a paused one ends here.
        if (stopped) finishCancel();
    }

    private void finishCancel() {
        partFile.delete();
        post(() -> { if (onCancelListener != null) onCancelListener.onCancel(); });
    }

    private synchronized void run() {
        if (status != Status.QUEUED) {
            if (status == Status.CANCELLED) finishCancel();
            return;
        }
        status = Status.RUNNING;
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            long done = partFile.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(new Error(true, code + " " + connection.getResponseMessage()));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
            long total = connection.getContentLengthLong() < 0 ? -1 : done + connection.getContentLengthLong();
            post(() -> { if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume(); });
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partFile, done > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (status == Status.PAUSED) {
                        post(() -> { if (onPauseListener != null) onPauseListener.onPause(); });
                        return;
                    }
                    if (status == Status.CANCELLED) break;
                    out.write(buffer, 0, read);
                    done += read;
                    Progress progress = new Progress(done, total);
                    post(() -> { if (onProgressListener != null) onProgressListener.onProgress(progress); });
                }
            }
            if (status == Status.CANCELLED) {
                finishCancel();
                return;
            }
            if (!partFile.renameTo(file)) throw new IOException("cannot rename " + partFile + " to " + file);
            status = Status.COMPLETED;
            PRDownloader.requests.remove(downloadId);
            post(() -> onDownloadListener.onDownloadComplete());
        } catch (IOException e) {
            fail(new Error(false, String.valueOf(e)));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void fail(Error error) {
        status = Status.FAILED;
        PRDownloader.requests.remove(downloadId);
        post(() -> onDownloadListener.onError(error));
    }

    private void post(Runnable runnable) {
        mainThread.post(runnable);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public interface OnStartOrResumeListener {
        void onStartOrResume();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }
}
