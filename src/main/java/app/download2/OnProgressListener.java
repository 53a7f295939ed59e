package app.download2;

/**
 * Bytes received so far. The default does nothing.
 */
public interface OnProgressListener {
    /**
     * Divide only when totalBytes is above zero to get a percent.
     */
    default void onProgress(long downloadedBytes, long totalBytes) {
    }
}
