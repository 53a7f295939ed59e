package app.net;

import sdk.voice.core.net.BaseCallback;

/**
 * Callback of an ad server report whose answer nobody needs: success is dropped, errors are logged.
 */
public class RequestCallback<T> extends BaseCallback<T> {
    @Override
    public void onSuccess(T data) {
    }
}
