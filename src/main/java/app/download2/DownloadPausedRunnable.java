package app.download2;

/**
 * Tells the download's listener it paused (runs on the callback thread).
 */
public class DownloadPausedRunnable implements Runnable {
    public final DownloadInfo2 info;

    public DownloadPausedRunnable(DownloadInfo2 info) {
        this.info = info;
    }

    @Override
    public void run() {
        // Without a listener the pause goes unreported.
        if (info.downloadListener != null) {
            info.downloadListener.onPause();
        }
    }
}
