/*
 * Contract for sending a POST, with a string body or a header map, whose outcome goes to a
 * ResultCallback.
 */
package app.net.api;

import app.net.callback.ResultCallback;

import java.util.WeakHashMap;

public interface HttpClient {
    void post2(String url, String params, ResultCallback callback);
    void postWithHeaders(String url, WeakHashMap<String, String> headerMap, ResultCallback callback);
}
