package app.download2;

/**
 * Tells the download's listener it finished (runs on the callback thread).
 */
public class DownloadCompletedRunnable implements Runnable {
    public final DownloadInfo2 info;

    public DownloadCompletedRunnable(DownloadInfo2 info) {
        this.info = info;
    }

    @Override
    public void run() {
        if (info.progressListener != null) {
            // The final progress goes out before completion, so the listener sees the full byte
            // count first.
            info.progressListener.onProgress(info.downloadedBytes, info.totalBytes);
        }
        if (info.downloadListener != null) {
            info.downloadListener.onDownloadComplete();
        }
    }
}
