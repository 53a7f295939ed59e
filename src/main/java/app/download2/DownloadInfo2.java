package app.download2;

/**
 * One download as the downloader tracks it: where, how far, state and listeners.
 */
public class DownloadInfo2 {
    /**
     * Volatile, since pool threads and callers read and set it from different threads.
     */
    public volatile TaskStatus status = TaskStatus.UNKNOWN;
    public OnDownloadListener downloadListener;
    public OnCancelListener stateListener;
    public OnProgressListener progressListener;
    public String url;
    public String dirPath;
    public String fileName;
    public volatile long totalBytes;
    /**
     * Written by the transfer thread and read by progress reporting.
     */
    public volatile long downloadedBytes;
    public int id;
    public int sequence;

    public DownloadInfo2(DownloadRequest request) {
        this.url = request.url;
        this.dirPath = request.dirPath;
        this.fileName = request.fileName;
    }

    public int getTaskId() {
        return id;
    }

    /** The transfer begins: listeners see the starting progress. */
    public void onStart() {
        final OnProgressListener listener = progressListener;
        if (listener != null) {
            // The values are taken now; the callback runs later on the main thread.
            final long done = downloadedBytes;
            final long total = totalBytes;
            AppExecutors.getInstance().supplier.callbackExecutor.execute(() -> listener.onProgress(done, total));
        }
    }

    /** The download failed: it leaves the running set, so the next start begins afresh. */
    public void onError(final DownloadResult result) {
        status = TaskStatus.UNKNOWN;
        // The entry is gone before the listener runs, so onError may start the download again.
        DownloadInitializer.getInstance().downloads.remove(id);
        final OnDownloadListener listener = downloadListener;
        if (listener != null) {
            AppExecutors.getInstance().supplier.callbackExecutor.execute(() -> listener.onError(result));
        }
    }
}
