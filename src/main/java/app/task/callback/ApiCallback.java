package app.task.callback;

/**
 * Receives the task SDK's list requests: the raw result text, or the failure.
 */
public interface ApiCallback {
    /**
     * result is the raw text, left for the receiver to parse.
     */
    void onResult(int type, String result);

    void onFailure(Exception exception, String msg);
}
