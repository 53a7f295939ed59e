// Small replacement of the EasyHttp request library, written for this project: builds one OkHttp call
// from a request object's fields, runs it, parses the answer and delivers it on the main thread.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private final LifecycleOwner mOwner;
    private final String mMethod;
    private IRequestApi mApi;
    private String mServer;

    protected HttpRequest(LifecycleOwner owner, String method) {
        mOwner = owner;
        mMethod = method;
    }

    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    /** A request to a whole URL, with no fields. */
    public T api(String url) {
        return api(() -> url);
    }

    /** The address relative paths are resolved against; empty means the configured server. */
    public T server(String server) {
        mServer = server;
        return (T) this;
    }

    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        Request request;
        try {
            request = build(config);
        } catch (RuntimeException e) {
            target.onFail(config.getHandler().requestFail(mOwner, mApi, e));
            return;
        }
        Call call = config.getClient().newCall(request);
        Type type = resultType(listener.getClass());
        target.onStart(call);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, target, null, config.getHandler().requestFail(mOwner, mApi, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " " + r.message());
                    }
                    deliver(call, target, config.getHandler().requestSucceed(mOwner, mApi, body, type), null);
                } catch (Exception e) {
                    deliver(call, target, null, config.getHandler().requestFail(mOwner, mApi, e));
                }
            }
        });
    }

    private void deliver(Call call, OnHttpListener<Object> listener, Object result, Exception error) {
        MAIN.post(() -> {
            if (mOwner != null && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            if (error != null) {
                listener.onFail(error);
            } else {
                listener.onSucceed(result, false);
            }
            listener.onEnd(call);
        });
    }

    Request build(EasyConfig config) {
        String path = mApi.getApi();
        String base = mApi instanceof IRequestHost ? ((IRequestHost) mApi).getHost()
                : (mServer == null || mServer.isEmpty() ? config.getServer() : mServer);
        HttpUrl url = resolve(config, base, path == null ? "" : path);

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(mApi);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    builder.header(field.getName(), String.valueOf(value));
                } else if (!params.containsKey(field.getName())) {
                    params.put(field.getName(), value);
                }
            }
        }

        boolean json = mApi instanceof IRequestType && ((IRequestType) mApi).getBodyType() == BodyType.JSON;
        if ("GET".equals(mMethod)) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), text(param.getValue()));
            }
            return builder.url(query.build()).get().build();
        }
        RequestBody body;
        if (json) {
            body = RequestBody.create(GSON.toJson(params), JSON);
        } else {
            // Always a url-encoded form, so a File field goes through text() and is never uploaded
            // as a file. EasyHttp itself sends File fields as multipart parts.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), text(param.getValue()));
            }
            body = form.build();
        }
        return builder.url(url).method(mMethod, body).build();
    }

    private static HttpUrl resolve(EasyConfig config, String base, String path) {
        HttpUrl server = HttpUrl.parse(config.getServer());
        HttpUrl absolute = HttpUrl.parse(path);
        if (absolute == null) {
            HttpUrl root = HttpUrl.parse(base);
            if (root == null) {
                throw new IllegalArgumentException("No server address for " + path);
            }
            absolute = root.resolve(path);
            if (absolute == null) {
                throw new IllegalArgumentException("Bad path " + path);
            }
        }
        if (config.isHostMapping() && server != null && !absolute.host().equals(server.host())) {
            // another host's URL: same path and query, sent to the configured server
            absolute = absolute.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        }
        return absolute;
    }

    private static String text(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    /** The T of the listener's HttpCallback<T> or OnHttpListener<T>; Object when it names none. */
    static Type resultType(Class<?> listener) {
        for (Class<?> c = listener; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return argument((ParameterizedType) superType);
            }
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    return argument((ParameterizedType) type);
                }
            }
        }
        return Object.class;
    }

    private static Type argument(ParameterizedType type) {
        Type argument = type.getActualTypeArguments()[0];
        return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
    }
}
