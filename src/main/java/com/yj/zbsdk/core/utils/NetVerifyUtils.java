package com.yj.zbsdk.core.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import app.client.sdk.net.http.callback.HttpResponse2;

/**
 * Checks of the SDK server's answers: {"code": 200, "msg": "...", "data": ...} means success.
 */
public class NetVerifyUtils {

    public static boolean isSuccess(HttpResponse2<?, ?> response) {
        if (response == null || !response.isSucceed()) {
            return false;
        }
        try {
            // A null body becomes "null", which fails to parse and counts as failure.
            JSONObject json = new JSONObject(String.valueOf(response.body()));
            // A missing code counts as success; only a code other than 200 fails.
            return json.optInt("code", 200) == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /** An upload succeeded when the answer is a success and carries data.Path. */
    public static boolean isImgSuccess(HttpResponse2<?, ?> response) {
        // isSuccess runs first, so response is non-null when its body is read.
        return isSuccess(response) && !TextUtils.isEmpty(getDataString(String.valueOf(response.body()), "Path"));
    }

    /** data.&lt;key&gt; of a JSON answer as text, or "" when absent. */
    public static String getDataString(String json, String key) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            // When data is missing or not an object, the result is "".
            return data == null ? "" : data.optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
