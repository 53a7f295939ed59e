package app.core.common;

import java.io.File;

/**
 * End of a task SDK download: the file is there, or the error text.
 */
public interface DownloadListener {
    void onError(String error);

    void onComplete(String url, File file);

    /** Other name used by the download task for the same event. */
    default void onCompleted(String url, File file) {
        onComplete(url, file);
    }
}
