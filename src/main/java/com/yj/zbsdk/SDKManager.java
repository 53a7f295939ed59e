package com.yj.zbsdk;

import android.os.Bundle;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.JSONObjectInUtils;
import com.yj.zbsdk.data.ApiTaskInfo;
import com.yj.zbsdk.data.ApiTaskInfoData;
import com.yj.zbsdk.data.ZbTaskInfo;
import com.yj.zbsdk.data.ZbTaskInfoData;
import com.yj.zbsdk.data.aso_home.AsoTaskInfo;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo;
import com.yj.zbsdk.module.WebViewActivity;
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;

import org.json.JSONObject;

import app.client.sdk.net.http.callback.HttpResponse2;
import app.client.sdk.net.http.callback.ResponseCallback;
import app.zb.webbridge.CreateOrderListener;
import sdk.core.base.ApiUrls;
import sdk.shared.core.components.http.HttpRequest2;

/**
 * Entry of the task SDK for the host app: apiInit opens a session for the host's user, the list
 * loaders page the SDK's task lists (null to the listener on failure), and the start* methods open
 * a task's detail.
 */
public class SDKManager {

    public interface AsoTaskListListener {
        void onLoaded(AsoTaskInfo info);
    }

    public interface ZbTaskListListener {
        void onLoaded(ZbTaskInfo info);
    }

    public interface ZbMyTaskListListener {
        void onLoaded(ZbMyTaskInfo info);
    }

    public interface ApiTaskListListener {
        void onFail(int errorCode, String msg);

        void onSuccess(ApiTaskInfo info);
    }

    /** Task kinds as the server and the order list name them. */
    public static final String KIND_ZB = "1";
    public static final String KIND_ASO = "2";
    public static final String KIND_CPA = "3";
    public static final String KIND_CPL = "4";

    /**
     * This is created eagerly, so get() never returns null.
     */
    private static final SDKManager INSTANCE = new SDKManager();

    /**
     * This holds one listener; each set replaces it, and null clears it.
     */
    private CreateOrderListener onCreatOrderListener;

    public static SDKManager get() {
        return INSTANCE;
    }

    /** The host's handler of orders created in the VIP screen (it takes the payment). */
    public CreateOrderListener getOnCreatOrderListener() {
        return onCreatOrderListener;
    }

    public void setOnCreatOrderListener(CreateOrderListener listener) {
        this.onCreatOrderListener = listener;
    }

    /**
     * The host reports that it has been paid for an order handed to onCreatOrderListener: the VIP
     * screen reloads and shows the purchase ("ZB_PAY_REFRESH_KEY").
     */
    public void onPaySuccess() {
        // The event key must match the one the VIP screen listens on, or the refresh is missed.
        EventBus.get().post("ZB_PAY_REFRESH_KEY", "");
    }

    /** Told whether the session could be opened. */
    public interface InitListener {
        void onInit(boolean success);
    }

    public void apiInit(String userId, String deviceId) {
        apiInit(userId, deviceId, null);
    }

    /**
     * Opens a session for the host's user: the server answers with the token and the hall
     * settings (data.token, app_id, app_title, has_service, check_app).
     */
    public void apiInit(String userId, String deviceId, final InitListener listener) {
        ConfigManager config = ConfigManager.getInstance();
        // The user and device ids are stored before the request, so they stay set even if the
        // session fails.
        config.setUserId(userId);
        config.setDeviceId(deviceId);
        HttpRequest2.post(ApiUrls.initUrl())
                .param("user_id", userId)
                .param("device_id", deviceId)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        // data() gives null for an unparsable body, a code other than 200, or a
                        // missing data object.
                        JSONObject data = data(response.body());
                        if (data == null) {
                            if (listener != null) {
                                listener.onInit(false);
                            }
                            return;
                        }
                        // A missing token is stored as "" and still counts as success.
                        config.setToken(data.optString("token"));
                        config.setAppId(data.optString("app_id"));
                        config.setAppTitle(data.optString("app_title"));
                        config.setHasService(data.optBoolean("has_service"));
                        config.setCheckApp(data.optBoolean("check_app"));
                        if (listener != null) {
                            listener.onInit(true);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // A network failure reports false, the same as a rejected answer.
                        if (listener != null) {
                            listener.onInit(false);
                        }
                    }
                });
    }

    /** A page of the API task list the host shows in its own grids. */
    public void getApiTaskList(int page, int size, final ApiTaskListListener listener) {
        // The API list pages by size; the other lists send a keyword or status instead.
        list(ApiUrls.apiTaskListUrl(), page, "size", String.valueOf(size), new PageListener() {
            @Override
            public void onPage(JSONObject page) {
                // Only this listener gets failure codes. The other lists report failure as a null
                // info.
                ApiTaskInfo info = JSONObjectInUtils.getPublicFiled(page, ApiTaskInfo.class);
                info.apiTaskInfoData = JSONObjectInUtils.getArrayList(page.optJSONArray("data"), ApiTaskInfoData.class);
                listener.onSuccess(info);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    public void getAsoTaskList(int page, String keyword, final AsoTaskListListener listener) {
        list(ApiUrls.asoTaskListUrl(), page, "keyword", keyword, new PageListener() {
            @Override
            public void onPage(JSONObject page) {
                AsoTaskInfo info = JSONObjectInUtils.getPublicFiled(page, AsoTaskInfo.class);
                info.zbTaskInfoData = JSONObjectInUtils.getArrayList(page.optJSONArray("data"), AsoTaskInfoData.class);
                listener.onLoaded(info);
            }

            @Override
            public void onFail(int code, String msg) {
                // The failure code and message are dropped; the listener only sees null.
                listener.onLoaded(null);
            }
        });
    }

    public void getZbTaskList(int page, String keyword, final ZbTaskListListener listener) {
        list(ApiUrls.zbTaskListUrl(), page, "keyword", keyword, new PageListener() {
            @Override
            public void onPage(JSONObject page) {
                ZbTaskInfo info = JSONObjectInUtils.getPublicFiled(page, ZbTaskInfo.class);
                info.zbTaskInfoData = JSONObjectInUtils.getArrayList(page.optJSONArray("data"), ZbTaskInfoData.class);
                listener.onLoaded(info);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onLoaded(null);
            }
        });
    }

    /** The user's accepted tasks; status null or empty means all. */
    public void getZbMyTaskList(int page, String status, final ZbMyTaskListListener listener) {
        // A null status is sent as "" so the parameter is always present.
        list(ApiUrls.myTaskListUrl(), page, "status", status == null ? "" : status, new PageListener() {
            @Override
            public void onPage(JSONObject page) {
                ZbMyTaskInfo info = JSONObjectInUtils.getPublicFiled(page, ZbMyTaskInfo.class);
                info.zbMyTaskData = JSONObjectInUtils.getArrayList(page.optJSONArray("data"), ZbMyTaskData.class);
                listener.onLoaded(info);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onLoaded(null);
            }
        });
    }

    /** Opens a task by kind ("1" ZB, "2" ASO, "3" CPA, "4" CPL). */
    public void startTaskDetail(String kind, String taskId, int source) {
        // A null or unknown kind, like "1", opens the ZB detail.
        if (KIND_ASO.equals(kind)) {
            startAsoTaskDetailsWithUI(taskId, source);
        } else if (KIND_CPA.equals(kind)) {
            startCpaTaskDetailsWithUI(taskId, source);
        } else if (KIND_CPL.equals(kind)) {
            startCplTaskDetailsWithUI(taskId, source);
        } else {
            startZBaonTaskDetailsWithUI(taskId, source);
        }
    }

    public void startAsoTaskDetailsWithUI(String taskId, int source) {
        Bundle extras = new Bundle();
        extras.putString(ASO_TaskDetailsActivity.EXTRA_TASK_ID, taskId);
        extras.putInt(ASO_TaskDetailsActivity.EXTRA_SOURCE, source);
        ActivityStackManager.startActivity(ASO_TaskDetailsActivity.class, extras);
    }

    public void startZBaonTaskDetailsWithUI(String taskId, int source) {
        Bundle extras = new Bundle();
        extras.putString(ZB_TaskDetailsActivity.EXTRA_TASK_ID, taskId);
        extras.putInt(ZB_TaskDetailsActivity.EXTRA_SOURCE, source);
        ActivityStackManager.startActivity(ZB_TaskDetailsActivity.class, extras);
    }

    /** CPA and CPL details are server pages shown in the SDK's web screen. */
    public void startCpaTaskDetailsWithUI(String taskId, int source) {
        openPage(KIND_CPA, taskId, source);
    }

    public void startCplTaskDetailsWithUI(String taskId, int source) {
        openPage(KIND_CPL, taskId, source);
    }

    private void openPage(String kind, String taskId, int source) {
        // taskId is appended as is, so it must be URL-safe. With taskId "42" and source 1, the
        // tail is "42?source=1&token=" plus the current token.
        String url = ApiUrls.taskPageUrl(kind) + taskId + "?source=" + source
                + "&token=" + ConfigManager.getInstance().getToken();
        Bundle extras = new Bundle();
        // An empty title is passed rather than leaving the extra out.
        extras.putString(WebViewActivity.EXTRA_TITLE, "");
        extras.putString(WebViewActivity.EXTRA_URL, url);
        ActivityStackManager.startActivity(WebViewActivity.class, extras);
    }

    private interface PageListener {
        void onPage(JSONObject page);

        void onFail(int code, String msg);
    }

    /**
     * GET url?page=..&<key>=<value> with the token; the page object is data (or the root when
     * there is no data object): {currentPage, totalPage, data: [...]}.
     */
    private void list(String url, int page, String key, String value, final PageListener listener) {
        HttpRequest2.get(url).tag(ApiUrls.requestTag())
                .param("page", page)
                .param(key, value)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response.body());
                        } catch (Exception e) {
                            // Both an unparsable body and a transport exception report code -1.
                            listener.onFail(-1, "bad answer");
                            return;
                        }
                        // A missing code counts as 200, so {"data":{...}} with no code succeeds.
                        if (json.optInt("code", 200) != 200) {
                            listener.onFail(json.optInt("code"), json.optString("msg"));
                            return;
                        }
                        JSONObject pageObject = json.optJSONObject("data");
                        // Without a data object the root is the page, so a root-level "data" array
                        // is still read as the items.
                        listener.onPage(pageObject != null ? pageObject : json);
                    }

                    @Override
                    public void onException(Exception e) {
                        // String.valueOf turns a null message into "null" instead of throwing.
                        listener.onFail(-1, String.valueOf(e.getMessage()));
                    }
                });
    }

    private static JSONObject data(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // This uses the same code rule as list(), but here a missing data object means
            // failure.
            return json.optInt("code", 200) == 200 ? json.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
