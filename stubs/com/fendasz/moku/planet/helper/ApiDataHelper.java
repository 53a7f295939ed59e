// Stand-in for the Moku offer-wall SDK: the task list comes from the project's stand-in server
// (GET <app.server.url>moku/task/list, answered with {"list":[...]}), parsed with Gson.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiDataHelper {

    private static ApiDataHelper instance;

    private final OkHttpClient http = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    private final List<Call> running = new ArrayList<>();

    private ApiDataHelper() {
    }

    public static synchronized ApiDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApiDataHelper();
        }
        return instance;
    }

    private static String baseUrl() {
        String base = System.getProperty("app.server.url", "http://127.0.0.1:8080/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Asks for page `page` of `pageSize` tasks for the user given to MokuHelper.startSdk.
     */
    public void getTaskList(Context context, int page, int pageSize, ApiDataCallBack<ClientSampleTaskDataList> callback) {
        int requestId = nextRequestId.getAndIncrement();
        HttpUrl base = HttpUrl.parse(baseUrl() + "moku/task/list");
        if (base == null) {
            error(callback, requestId, "bad server url: " + baseUrl());
            return;
        }
        MokuOptions options = MokuHelper.getOptions();
        HttpUrl url = base.newBuilder()
                .addQueryParameter("userId", option(options, "userId"))
                .addQueryParameter("appId", option(options, "appId"))
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("pageSize", String.valueOf(pageSize))
                .build();
        Call call = http.newCall(new Request.Builder().url(url).get().build());
        synchronized (running) {
            running.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finished(c);
                if (!c.isCanceled()) {
                    error(callback, requestId, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                finished(c);
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    if (!r.isSuccessful()) {
                        error(callback, requestId, "HTTP " + r.code() + ": " + body);
                        return;
                    }
                    ClientSampleTaskDataList data = new Gson().fromJson(body, ClientSampleTaskDataList.class);
                    if (data == null) {
                        error(callback, requestId, "empty answer");
                        return;
                    }
                    mainHandler.post(() -> {
                        try {
                            callback.success(requestId, data);
                        } catch (Exception e) {
                            Log.w("ApiDataHelper", "task list callback failed", e);
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    error(callback, requestId, "bad answer: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Cancels the requests still running; their callbacks are not called.
     */
    public void closeDisposable() {
        synchronized (running) {
            for (Call call : running) {
                call.cancel();
            }
            running.clear();
        }
    }

    private void finished(Call call) {
        synchronized (running) {
            running.remove(call);
        }
    }

    private static String option(MokuOptions options, String key) {
        String value = options == null ? null : options.getString(key);
        return value == null ? "" : value;
    }

    private void error(ApiDataCallBack<ClientSampleTaskDataList> callback, int requestId, String message) {
        mainHandler.post(() -> {
            try {
                callback.error(requestId, message);
            } catch (Exception e) {
                Log.w("ApiDataHelper", "task list callback failed", e);
            }
        });
    }
}
