/*
 * Process-wide forwarder: callers reach one shared instance through getInstance, and each request
 * goes to the delegate last passed to setDelegate. While no delegate is set, requests are dropped
 * and the callback never fires.
 */
package app.net.api.proxy;

import app.net.api.HttpClient;
import app.net.callback.ResultCallback;

import java.util.WeakHashMap;

public class HttpClientProxy implements HttpClient {

    private HttpClient delegate;

    public static HttpClientProxy getInstance() {
        return ClientHolder.getInstance();
    }

    @Override
    public void post2(String url, String params, ResultCallback callback) {
        if(delegate!=null) {
            delegate.post2(url, params, callback);
        }
    }

    @Override
    public void postWithHeaders(String url, WeakHashMap<String, String> headerMap, ResultCallback callback) {
        if(delegate!=null) {
            delegate.postWithHeaders(url, headerMap, callback);
        }
    }

    public void setDelegate(HttpClient delegate) {
        this.delegate = delegate;
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call, and the JVM runs that initialization once.
     */
    public static class ClientHolder {
        private static HttpClientProxy instance = new HttpClientProxy();

        private ClientHolder() {
        }

        public static HttpClientProxy getInstance() {
            return instance;
        }
    }
}
