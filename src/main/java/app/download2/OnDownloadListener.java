package app.download2;

/**
 * End of a download. Every method has a no-op default.
 */
public interface OnDownloadListener {
    default void onDownloadComplete() {
    }

    /**
     * The defaults let a listener override only the outcomes it cares about.
     */
    default void onError(DownloadResult result) {
    }

    default void onPause() {
    }
}
