package sdk.voice.core.net;

/**
 * Result of an ad SDK loader.
 */
public interface ResultCallback<T> {
    /**
     * onSuccess carries the result; onError carries an ApiError with the text to show.
     */
    void onSuccess(T result);

    void onError(ApiError error);
}
