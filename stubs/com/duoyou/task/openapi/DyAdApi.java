// Stand-in for the Duoyou offer-wall SDK: the task list comes from the project's stand-in server
// (GET <app.server.url>duoyou/task/list, answered with {"code":0,"message":"","data":[...]});
// the SDK's own detail screen is not available.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DyAdApi {

    private static final DyAdApi INSTANCE = new DyAdApi();

    private final OkHttpClient http = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DyAdApi() {
    }

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    private static String baseUrl() {
        String base = System.getProperty("app.server.url", "http://127.0.0.1:8080/");
        return base.endsWith("/") ? base : base + "/";
    }

    public void getTaskList(String userId, TaskListParams params, OnHttpCallback callback) {
        HttpUrl base = HttpUrl.parse(baseUrl() + "duoyou/task/list");
        if (base == null) {
            fail(callback, "-1", "bad server url: " + baseUrl());
            return;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("user_id", userId == null ? "" : userId)
                .addQueryParameter("type", params.type == null ? "all" : params.type)
                .addQueryParameter("page", String.valueOf(params.page))
                .addQueryParameter("size", String.valueOf(params.size))
                .build();
        http.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, "-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    if (!r.isSuccessful()) {
                        fail(callback, String.valueOf(r.code()), body);
                        return;
                    }
                    JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                    int code = root.has("code") ? root.get("code").getAsInt() : 0;
                    if (code != 0) {
                        String message = root.has("message") ? root.get("message").getAsString() : "";
                        fail(callback, String.valueOf(code), message);
                        return;
                    }
                    String data = root.has("data") && root.get("data").isJsonArray()
                            ? root.get("data").toString() : "[]";
                    JSONArray list = new JSONArray(data);
                    mainHandler.post(() -> callback.onSuccess(list));
                } catch (IOException | JSONException | RuntimeException e) {
                    fail(callback, "-2", "bad answer: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The SDK's task detail screen does not exist here.
     */
    public void jumpAdDetail(Activity activity, String userId, String advertId) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "任务详情暂不可用", Toast.LENGTH_SHORT).show();
        }
    }

    private void fail(OnHttpCallback callback, String code, String message) {
        mainHandler.post(() -> callback.onFailure(code, message));
    }
}
