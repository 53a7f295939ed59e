package lib.toolkit.http.listener;

import com.hjq.http.listener.OnHttpListener;

/**
 * Hands a request's result to a listener: a result read from the cache and a fresh one are shown alike.
 */
public final class HttpResultHelper {

    private HttpResultHelper() {}

    /**
     * A null listener is skipped, so callers need not check before handing a result over.
     */
    @SuppressWarnings("unchecked")
    public static <T> void onSucceed(OnHttpListener<T> listener, T result, boolean cache) {
        if (listener != null) {
            listener.onSucceed(result);
        }
    }
}
