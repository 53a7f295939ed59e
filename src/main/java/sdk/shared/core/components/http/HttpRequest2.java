package sdk.shared.core.components.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.client.sdk.net.http.callback.HttpResponse2;
import app.client.sdk.net.http.callback.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client over OkHttp: get/newRequest/of build a GET with query parameters, post a
 * form POST (or the body given). Calls run asynchronously and the callback runs on the main thread.
 */
public class HttpRequest2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Calls still running, with the tag they were given (the URL when none was set). */
    private static final List<Object[]> RUNNING = new ArrayList<>();

    public static Builder get(String url) {
        return new Builder(url, false);
    }

    public static Builder newRequest(String url) {
        return new Builder(url, false);
    }

    public static Builder of(String url) {
        return new Builder(url, false);
    }

    public static Builder post(String url) {
        return new Builder(url, true);
    }

    /** Fires a GET and ignores the answer. */
    public static void send(Object url) {
        new Builder(String.valueOf(url), false).enqueue(null);
    }

    /** Cancels every running call whose tag equals the given one. */
    public static void cancel(Object tag) {
        synchronized (RUNNING) {
            Iterator<Object[]> it = RUNNING.iterator();
            while (it.hasNext()) {
                Object[] entry = it.next();
                if (entry[0].equals(tag)) {
                    ((Call) entry[1]).cancel();
                    it.remove();
                }
            }
        }
    }

    public static class Builder {
        private final String url;
        private final boolean post;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private RequestBody body;
        private Object tag;

        Builder(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder header(String key, String value) {
            headers.put(key, value == null ? "" : value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            return header(key, value);
        }

        public Builder param(String key, Object value) {
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public Builder addParam(String key, Object value) {
            return param(key, value);
        }

        public Builder addField(String key, Object value) {
            return param(key, value);
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public void execute(ResponseCallback<String> callback) {
            enqueue(callback);
        }

        public void perform(ResponseCallback<String> callback) {
            enqueue(callback);
        }

        public void send(ResponseCallback<String> callback) {
            enqueue(callback);
        }

        public void enqueue(final ResponseCallback<String> callback) {
            Request request;
            try {
                request = build();
            } catch (RuntimeException e) {
                deliverError(callback, e);
                return;
            }
            if (callback != null) {
                callback.onStart();
            }
            final Call call = CLIENT.newCall(request);
            final Object[] entry = {tag != null ? tag : url, call};
            synchronized (RUNNING) {
                RUNNING.add(entry);
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    finish(entry);
                    if (!c.isCanceled()) {
                        deliverError(callback, e);
                    } else if (callback != null) {
                        MAIN.post(() -> callback.onFinish());
                    }
                }

                @Override
                public void onResponse(Call c, Response response) {
                    finish(entry);
                    final int code = response.code();
                    String text;
                    try {
                        text = response.body() != null ? response.body().string() : "";
                    } catch (IOException e) {
                        deliverError(callback, e);
                        return;
                    } finally {
                        response.close();
                    }
                    if (callback == null) {
                        return;
                    }
                    if (c.isCanceled()) {
                        MAIN.post(() -> callback.onFinish());
                        return;
                    }
                    final HttpResponse2<String, String> result = new HttpResponse2<>(code, text, text);
                    MAIN.post(() -> {
                        try {
                            if (result.isSucceed()) {
                                callback.onResponse(result);
                                callback.onSuccess(result);
                                callback.handleResponse(result);
                            } else {
                                callback.failed(new IOException("HTTP " + code));
                            }
                        } finally {
                            callback.onFinish();
                        }
                    });
                }
            });
        }

        private Request build() {
            Request.Builder request = new Request.Builder();
            for (Map.Entry<String, String> h : headers.entrySet()) {
                request.header(h.getKey(), h.getValue());
            }
            if (post) {
                RequestBody requestBody = body;
                if (requestBody == null) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        form.add(p.getKey(), p.getValue());
                    }
                    requestBody = form.build();
                    request.url(url);
                } else {
                    request.url(withQuery());
                }
                request.post(requestBody);
            } else {
                request.url(withQuery()).get();
            }
            return request.build();
        }

        private HttpUrl withQuery() {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                httpUrl.addQueryParameter(p.getKey(), p.getValue());
            }
            return httpUrl.build();
        }
    }

    private static void finish(Object[] entry) {
        synchronized (RUNNING) {
            RUNNING.remove(entry);
        }
    }

    private static void deliverError(final ResponseCallback<String> callback, final Exception e) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            try {
                callback.failed(e);
            } finally {
                callback.onFinish();
            }
        });
    }
}
