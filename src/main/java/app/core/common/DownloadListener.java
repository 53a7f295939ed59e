package app.core.common;

import java.io.File;

/**
 * A task SDK download: its progress, then the file is there or the error text.
 */
public interface DownloadListener {
    /**
     * onError and onComplete must be implemented; onProgress is optional.
     */
    void onError(String error);

    void onComplete(String url, File file);

    /** Bytes received so far and the whole size (-1 when the server does not say). */
    default void onProgress(long downloadedBytes, long totalBytes) {
    }
}
