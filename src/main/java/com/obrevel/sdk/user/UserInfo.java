/*
 * Keeps the logged-in user as a static cached instance and also stores it as Gson JSON in the
 * default shared preferences, so it can be read back after the process restarts. initUserInfo sets
 * both copies. getUserInfo reloads the cache from preferences whenever it is null. getUserId and
 * isLogined build on getUserInfo.
 */
package com.obrevel.sdk.user;

import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import app.core.AppHost;
import app.core.AppToolkit;
import lib.sdk.core.util.StringUtils2;

@Keep
public class UserInfo {
    public static UserInfo userInfo;

    public String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public static void initUserInfo(UserInfo userInfo) {
        UserInfo.userInfo = userInfo;


        String json = new Gson().toJson(userInfo);
        PreferenceManager.getDefaultSharedPreferences(((AppHost) AppToolkit.config).context).edit().putString("obrevel_sdk_user_info", json).apply();
    }

    public static UserInfo getUserInfo() {
        // Preferences are read only while the cache is empty; a missing or empty stored string
        // leaves userInfo null, so null is returned.
        if (userInfo == null) {
            String ui = PreferenceManager.getDefaultSharedPreferences(((AppHost) AppToolkit.config).context).getString("obrevel_sdk_user_info", null);
            if (!StringUtils2.isEmpty(ui)) {
                userInfo = new Gson().fromJson(ui, UserInfo.class);
            }
        }
        return userInfo;
    }

    public static String getUserId() {
        // getUserInfo fills the static field, so reading userInfo directly afterwards sees the
        // same instance.
        return getUserInfo() != null ? userInfo.getUser_id() : null;
    }

    public static boolean isLogined() {
        // A user counts as logged in only with a non-empty id; null info, a null id or an empty id
        // all give false.
        return !StringUtils2.isEmpty(getUserId());
    }
}
