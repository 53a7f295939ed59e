// Small replacement of the EasyHttp request library, written for this project: the shared settings
// (server address, common headers, response handler, OkHttp client).
package com.hjq.http;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static final EasyConfig INSTANCE = new EasyConfig();

    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private String mServer = "";
    private boolean mHostMapping;
    private IRequestHandler mHandler = new GsonHandler();
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(EasyConfig::mapHost)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    private EasyConfig() {}

    /** The address that relative request paths are resolved against, e.g. "http://127.0.0.1:8080/". */
    public EasyConfig setServer(String server) {
        mServer = server == null ? "" : server;
        return this;
    }

    public String getServer() {
        return mServer;
    }

    /** When on, absolute URLs of other hosts are sent to the server address instead, path kept. */
    public EasyConfig setHostMapping(boolean hostMapping) {
        mHostMapping = hostMapping;
        return this;
    }

    public boolean isHostMapping() {
        return mHostMapping;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public EasyConfig setClient(OkHttpClient client) {
        mClient = client;
        return this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            synchronized (mHeaders) {
                mHeaders.put(key, value);
            }
        }
        return this;
    }

    public EasyConfig removeHeader(String key) {
        synchronized (mHeaders) {
            mHeaders.remove(key);
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        synchronized (mHeaders) {
            return new LinkedHashMap<>(mHeaders);
        }
    }

    /**
     * With host mapping on, a request to another host than the server address goes to the server address,
     * path and query kept (for callers that use this client, or a builder of it, directly).
     */
    private static okhttp3.Response mapHost(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        okhttp3.Request request = chain.request();
        okhttp3.HttpUrl server = okhttp3.HttpUrl.parse(INSTANCE.mServer);
        if (INSTANCE.mHostMapping && server != null && !request.url().host().equals(server.host())) {
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
        }
        return chain.proceed(request);
    }

    /** Default handler: the body as text for String listeners, else Gson into the listener's type. */
    static final class GsonHandler implements IRequestHandler {

        private final Gson mGson = new Gson();

        @Override
        public Object requestSucceed(androidx.lifecycle.LifecycleOwner owner, com.hjq.http.config.IRequestApi api,
                                     String body, java.lang.reflect.Type type) {
            if (type == String.class) {
                return body;
            }
            return mGson.fromJson(body, type);
        }

        @Override
        public Exception requestFail(androidx.lifecycle.LifecycleOwner owner, com.hjq.http.config.IRequestApi api,
                                     Exception e) {
            return e;
        }
    }
}
