/*
 * Receives a request's response body or error text; both methods are marked for the main thread.
 */
package app.net.callback;

import androidx.annotation.MainThread;

/**
 * 发送请求回调
 */
public interface ResultCallback {
    @MainThread
    void onSuccess(String data);

    @MainThread
    void onFailure(String error);
}
