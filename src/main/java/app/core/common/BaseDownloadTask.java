package app.core.common;

/**
 * A download the task SDK created for an H5 page (the DownloadTask is the one implementation).
 */
public interface BaseDownloadTask {
}
