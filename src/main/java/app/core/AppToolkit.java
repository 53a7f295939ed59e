package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.download.TaskManageTaskItem;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.user.UserInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.core.common.dialog.DialogHelper;
import lib.sdk.core.listener.CountDownListener;
import lib.sdk.core.util.StringUtils2;
import sdk.core.app.action.ClickAction;
import sdk.support.core.task.DelayedTask;

/**
 * Static entry of the task-hall toolkit: the host environment (one AppHost, held under every
 * field name the screens use), the server requests, toasts, the loading dialog and small helpers.
 * The server address is the one setting "app.server.url".
 */
public final class AppToolkit {

    public static Object instance;
    public static Object environment;
    public static Object config;
    public static Object app;
    public static Object host;
    public static Object platform;

    /** True when the host screens draw under the status bar (guides then keep the bar's height). */
    public static boolean fullScreen;

    public static Dialog loadingDialog;

    private AppToolkit() {
    }

    public static void init(AppHost appHost) {
        instance = environment = config = app = host = platform = appHost;
    }

    public static AppHost get() {
        return (AppHost) instance;
    }

    // ---------------------------------------------------------------- server

    /** The server address without a trailing slash; paths are appended as "/app/...". */
    public static String getBaseUrl() {
        String url = System.getProperty("app.server.url", "http://127.0.0.1:8080/");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static String getHost() {
        return getBaseUrl();
    }

    /** The fields every request carries: app id, user id and oaid. */
    public static Map<String, String> getRequestParam() {
        Map<String, String> params = new HashMap<>();
        AppHost h = get();
        params.put("app_id", h == null ? "" : h.getAppId());
        String userId = h == null ? null : UserInfo.getUserId();
        params.put("user_id", userId == null ? "" : userId);
        params.put("oaid", h == null ? "" : h.getOaid());
        return params;
    }

    /** Blocking POST of the form fields (plus the common ones); returns the body, or null on a network error. */
    public static String post(String url, Map<String, String> params) {
        if (!url.startsWith("http")) {
            url = getBaseUrl() + (url.startsWith("/") ? "" : "/") + url;
        }
        Map<String, String> all = getRequestParam();
        if (params != null) {
            all.putAll(params);
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            printError("request " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Blocking request; the body's JSON, or an empty object when the request failed. */
    public static JSONObject requestJson(String url, Map<String, String> params) {
        String body = post(url, params);
        try {
            return body == null ? new JSONObject() : new JSONObject(body);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Blocking request of {code, msg, data}; data is parsed into the given class. */
    public static HttpResponseBean request(String path, Map<String, String> params, Class<?> dataClass) {
        return HttpResponseBean.parse(post(path, params), dataClass);
    }

    public static HttpResponseBean requestBean(String path, Map<String, String> params, Class<?> dataClass) {
        return request(path, params, dataClass);
    }

    /**
     * Grabs a task for this user (blocking). The bundle holds ISSUCCESS (the server code as text)
     * and MSG.
     */
    public static Bundle fetchTask(String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        JSONObject json = requestJson("/app/channel/robTask", params);
        Bundle bundle = new Bundle();
        bundle.putString("ISSUCCESS", json.optString("code"));
        bundle.putString("MSG", json.optString("msg"));
        return bundle;
    }

    /** The answer pass code of a task: md5 of task id, user id and app id. */
    public static String getPasscode(String taskId) {
        String text = taskId + UserInfo.getUserId() + (get() == null ? "" : get().getAppId());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uploads a local picture (POST /app/channel/uploadImage, the file as base64 in "image") and
     * returns its URL, or null when the upload failed.
     */
    public static String uploadImage(String path) {
        try {
            java.io.File file = new java.io.File(path);
            byte[] bytes = new byte[(int) file.length()];
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file));
            in.readFully(bytes);
            in.close();
            Map<String, String> params = new HashMap<>();
            params.put("name", file.getName());
            params.put("image", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
            JSONObject json = requestJson("/app/channel/uploadImage", params);
            if (json.optInt("code") != 200) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? null : data.optString("url", null);
        } catch (Exception e) {
            printError("upload " + path + " failed: " + e);
            return null;
        }
    }

    /** Records a step of a task (e.g. "0" grabbed, "3" opened) in the log. */
    public static void logTaskEvent(String taskId, String type, String step) {
        printLog("task event " + type + " " + taskId + " step " + step);
    }

    // ---------------------------------------------------------------- UI helpers

    public static void showToast(final String msg) {
        final AppHost h = get();
        if (h == null || StringUtils2.isEmpty(msg)) {
            return;
        }
        h.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(h.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toast(String msg) {
        showToast(msg);
    }

    /** An error ends the pending operation: its loading dialog closes and the message shows. */
    public static void showError(String msg) {
        printError(msg);
        prepare();
        showToast(StringUtils2.isEmpty(msg) ? "网络异常！" : msg);
    }

    public static void printLog(String msg) {
        Log.i("obrevel", msg);
    }

    public static void printError(String msg) {
        Log.e("obrevel", msg == null ? "" : msg);
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    public static void showLoading(Activity activity) {
        showLoadingDialog(activity);
    }

    public static void showLoadingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideLoading();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("加载中...");
        dialog.show();
        loadingDialog = dialog;
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            loadingDialog = null;
        }
    }

    /** Shows the loading dialog over the page that submits an answer; prepare() (or showError) takes it down. */
    public static void prepareActivity(Activity activity) {
        showLoadingDialog(activity);
    }

    /** The answer came back: the loading dialog closes (on the main thread). */
    public static void prepare() {
        AppHost h = get();
        if (h != null) {
            h.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    }

    public static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(get().context);
    }

    /** Keeps the last picked text (a chosen screenshot path) for the next pick. */
    public static void saveText(String text) {
        preferences().edit().putString("obrevel_last_text", text).apply();
    }

    /** Runs the task on the main thread after its delay. */
    public static void schedule(DelayedTask task) {
        get().getMainHandler().postDelayed(task, task.delaySec * 1000L);
    }

    /**
     * A filling task may only be submitted after the app ran submitDelayTime seconds: the button
     * counts down first, then shows the submit text.
     */
    public static void bindSubmitButton(final CountDownTextView button, final TaskManageTaskItem item) {
        if (button == null || item == null) {
            return;
        }
        if (!item.haveLaunchedApp() || item.submitDelayTime <= 0) {
            button.setText("提交答案");
            return;
        }
        button.start(item.submitDelayTime, 1000L, new CountDownListener() {
            @Override
            public void onTick(int sec) {
                button.setText(sec + "秒后提交");
            }

            @Override
            public void onFinish() {
                item.submitDelayTime = 0;
                button.setText("提交答案");
            }
        });
    }

    /** The action sees the click first; when it returns false the view's own click listener runs. */
    public static void bindClick(final View view, final ClickAction action) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && action.call()) {
                    return true;
                }
                return false;
            }
        });
    }

    /** Reward detail of a task: what was earned and its stages. */
    public static void openRewardDetail(Activity activity, String gotReward, List<Stage> timeline) {
        DialogHelper.showRewardDialog(activity, true, R.mipmap.public_pop_top_money_icon, "奖励详情",
                gotReward, null, timeline, true, false, null, "知道了", null, true, null, null);
    }

    /** The sign-in sub-tasks of a screenshot task and their total reward. */
    public static void showSubTaskDialog(Context context, String totalReward, List<Stage> timeline) {
        if (!(context instanceof Activity)) {
            return;
        }
        DialogHelper.showRewardDialog((Activity) context, true, R.mipmap.public_pop_top_money_icon, "签到任务",
                totalReward, "每天打开应用签到可得奖励", timeline, true, false, null, "知道了", null, true, null, null);
    }
}
