// Stand-in for the device-info SDK: the phone, system, screen and app facts, plus the caller's client id.
package com.valrinix.deviceinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceInfo extends BaseInfo {

    @SuppressWarnings("deprecation")
    public DeviceInfo(Context context, String clientId) {
        map.put("clientId", clientId == null ? "" : clientId);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("sdkInt", Build.VERSION.SDK_INT);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        map.put("androidId", androidId == null ? "" : androidId);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        map.put("screenWidth", metrics.widthPixels);
        map.put("screenHeight", metrics.heightPixels);
        map.put("density", metrics.density);
        map.put("packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("versionName", info.versionName == null ? "" : info.versionName);
            map.put("versionCode", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            map.put("versionName", "");
            map.put("versionCode", 0);
        }
        map.put("isDebugging", Debug.isDebuggerConnected() ? 1 : 0);
        map.put("isDebuggable", (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0);
        map.put("adbEnabled", Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0);
        map.put("foreground", ActivityLifeCycle.getStartedCount() > 0 ? 1 : 0);
        map.put("topActivity", ActivityLifeCycle.getTopActivity());
    }
}
