package app.download2;

/**
 * State of one download in the downloader.
 */
public enum TaskStatus {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, UNKNOWN
}
