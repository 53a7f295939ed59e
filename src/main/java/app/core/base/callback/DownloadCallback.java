package app.core.base.callback;

import java.io.File;

/**
 * Progress of an APK download of the point wall. Every method has a no-op default.
 */
public interface DownloadCallback {
    default void onStart(int percent, String url) {
    }

    default void onProgress(int percent, String url) {
    }

    default void onComplete(int percent, String url, String path) {
    }

    default void onFileReady(File file, String url) {
    }

    /** The download task's name for onFileReady. */
    default void onSuccess(File file, String url) {
        onFileReady(file, url);
    }

    default void onFinish(String path) {
    }

    default void onError(int code, String msg, String url) {
    }
}
