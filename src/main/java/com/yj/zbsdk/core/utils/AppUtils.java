package com.yj.zbsdk.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/** Opens system settings screens. */
public class AppUtils {

    /** Opens the usage-access settings, where the user lets the app see app usage. */
    public static void startSettingActivity(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
