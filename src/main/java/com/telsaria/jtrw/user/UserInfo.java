package com.telsaria.jtrw.user;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import app.download2.LocalStorage;

/**
 * The task SDK's user: what the host configured (app id/secret, third-party user, profile, ids)
 * and the SDK account from registration ("mzq_task_info" = {id, token}, in LocalStorage).
 */
public class UserInfo {
    public static final String KEY_TASK_INFO = "mzq_task_info";
    private static final String KEY_APP_ID = "mzq_app_id";
    private static final String KEY_APP_SECRET = "mzq_app_secret";
    private static final String KEY_THIRD_USER_ID = "mzq_third_user_id";
    private static final String KEY_GA_ID = "mzq_ga_id";
    private static final String KEY_HEAD = "mzq_head_portrait";
    private static final String KEY_NICK = "mzq_nick_name";
    private static final String KEY_OA_ID = "mzq_oa_id";
    private static final String KEY_CACHE_OA_ID = "mzq_cache_oa_id";
    private static final String KEY_WX_APP_ID = "mzq_wx_app_id";
    private static final String KEY_PRIVACY = "mzq_agree_privacy";

    /**
     * It is created lazily by the synchronized getInstance; the public field is read without that
     * lock.
     */
    public static UserInfo mUserInfo;

    private Context appContext;
    private boolean enabledForegroundService;

    public static synchronized UserInfo getInstance() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    /** The host's configuration, apart from LocalStorage: the SDK clears that when the account changes. */
    private SharedPreferences config(Context context) {
        // Every access records the application context; toJson relies on some earlier call having
        // set it.
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences("mzq_host_config", Context.MODE_PRIVATE);
    }

    private String get(Context context, String key) {
        // A null context or a missing key both give "", never null.
        return context == null ? "" : config(context).getString(key, "");
    }

    private void set(Context context, String key, String value) {
        if (context != null) {
            // commit writes synchronously, so a value is on disk before the setter returns. A null
            // value is stored as "".
            config(context).edit().putString(key, value == null ? "" : value).commit();
        }
    }

    private JSONObject taskInfo(Context context) {
        try {
            // A missing entry reads as "{}" and corrupt text as an empty object, so the id and
            // token getters return "".
            return new JSONObject(LocalStorage.getString(context, KEY_TASK_INFO, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Read-modify-write of the whole JSON, so setting "id" keeps the stored "token" and vice
     * versa.
     */
    private void setTaskInfo(Context context, String name, String value) {
        JSONObject object = taskInfo(context);
        try {
            object.put(name, value == null ? "" : value);
        } catch (Exception ignored) {
        }
        LocalStorage.put(context, KEY_TASK_INFO, object.toString());
    }

    public String getAppId(Context context) {
        return get(context, KEY_APP_ID);
    }

    public void setAppId(Context context, String value) {
        set(context, KEY_APP_ID, value);
    }

    public String getAppSecret(Context context) {
        return get(context, KEY_APP_SECRET);
    }

    public void setAppSecret(Context context, String value) {
        set(context, KEY_APP_SECRET, value);
    }

    public String getThirdUserId(Context context) {
        return get(context, KEY_THIRD_USER_ID);
    }

    public void setThirdUserId(Context context, String value) {
        set(context, KEY_THIRD_USER_ID, value);
    }

    public void setGaId(Context context, String value) {
        set(context, KEY_GA_ID, value);
    }

    public String getHeadPortrait(Context context) {
        return get(context, KEY_HEAD);
    }

    public void setHeadPortrait(Context context, String value) {
        set(context, KEY_HEAD, value);
    }

    public String getNickName(Context context) {
        return get(context, KEY_NICK);
    }

    public void setNickName(Context context, String value) {
        set(context, KEY_NICK, value);
    }

    public String getOaId(Context context) {
        return get(context, KEY_OA_ID);
    }

    /** The OAID is also kept as the last known one. */
    public void setOaId(Context context, String value) {
        set(context, KEY_OA_ID, value);
        // Setting the OAID to null or "" clears mzq_oa_id but keeps the cached one. For example,
        // setOaId("abc") then setOaId("") leaves getOaId "" and getCacheOaid "abc".
        if (value != null && !value.isEmpty()) {
            set(context, KEY_CACHE_OA_ID, value);
        }
    }

    public String getCacheOaid(Context context) {
        return get(context, KEY_CACHE_OA_ID);
    }

    public String getWxAppId(Context context) {
        return get(context, KEY_WX_APP_ID);
    }

    public void setWxAppId(Context context, String value) {
        set(context, KEY_WX_APP_ID, value);
    }

    /**
     * Stored as the string "true" or "false".
     */
    public void setAgreePrivacyStrategy(Context context, boolean agree) {
        set(context, KEY_PRIVACY, String.valueOf(agree));
    }

    /** The SDK account id from registration. */
    public String getUserId(Context context) {
        // optString gives "" when no account is registered yet.
        return taskInfo(context).optString("id");
    }

    public void setUserId(Context context, String value) {
        setTaskInfo(context, "id", value);
    }

    public String getToken(Context context) {
        return taskInfo(context).optString("token");
    }

    public void setToken(Context context, String value) {
        setTaskInfo(context, "token", value);
    }

    /**
     * This is held in memory only and reads false again in a new process.
     */
    public boolean getEnabledForegroundService() {
        return enabledForegroundService;
    }

    public void setEnabledForegroundService(boolean enabled) {
        this.enabledForegroundService = enabled;
    }

    /** The host's configuration for the page (no secret). */
    public static String toJson() {
        UserInfo user = getInstance();
        Context context = user.appContext;
        JSONObject object = new JSONObject();
        // Until some getter or setter has run with a context, the page gets "{}".
        if (context == null) {
            return object.toString();
        }
        try {
            object.put("appId", user.getAppId(context));
            object.put("thirdUserId", user.getThirdUserId(context));
            // This is the SDK account id from registration, not the host's thirdUserId.
            object.put("userId", user.getUserId(context));
            object.put("nickName", user.getNickName(context));
            object.put("headPortrait", user.getHeadPortrait(context));
            object.put("oaId", user.getOaId(context));
            object.put("wxAppId", user.getWxAppId(context));
            // Written as a JSON boolean, unlike the string values above.
            object.put("enabledForegroundService", user.enabledForegroundService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
