package app.download2;

/**
 * Hands a download's events to its listener on the callback (main) thread.
 */
public class ListenerProxy {
    public final OnDownloadListener listener;

    public ListenerProxy(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * All listener calls go through here so they run on the callback executor.
     */
    public void post(Runnable runnable) {
        AppExecutors.getInstance().supplier.callbackExecutor.execute(runnable);
    }
}
