package app.download2;

/**
 * Answer of the task SDK's registration; extra names the action waiting for it.
 */
public interface InitCallback {
    /**
     * errorCode is a server code other than success, and msg is the server's message for it.
     */
    void onInitError(int errorCode, String extra, String msg);

    void onInitFail(Exception throwable, String extra);

    void onInitSuccess(String extra);
}
