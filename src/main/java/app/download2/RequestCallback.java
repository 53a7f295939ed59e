package app.download2;

/**
 * Answer of a task SDK request. The server answers {code, msg, data}:
 * onSuccess gets data when code is 200 (or 0); onResponse gets any other code with the body and
 * msg; onFailure gets transport errors and HTTP errors.
 */
public interface RequestCallback {
    void onResponse(int code, String body, String msg);

    void onSuccess(int code, String data);

    /**
     * Here code is a String, while onResponse takes an int.
     */
    void onFailure(int httpCode, String code, String msg, Exception exception);
}
