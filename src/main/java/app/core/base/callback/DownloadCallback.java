package app.core.base.callback;

import java.io.File;

/**
 * Steps of an APK download of the point wall; every step is optional.
 */
public interface DownloadCallback {

    /**
     * Every step is optional, so implementers override only the ones they need.
     */
    default void onStart(int code, String url) {
    }

    default void onProgress(int progress, String url) {
    }

    default void onComplete(int code, String url, String path) {
    }

    default void onFileReady(File file, String url) {
    }

    /** The downloaded file; the same as onFileReady. */
    default void onSuccess(File file, String url) {
        // Overriding onSuccess without calling this skips onFileReady.
        onFileReady(file, url);
    }

    default void onFinish(String path) {
    }

    default void onError(int code, String message, String url) {
    }
}
