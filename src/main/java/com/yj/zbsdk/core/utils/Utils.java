package com.yj.zbsdk.core.utils;

import android.content.Context;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** The application context for code that has no activity at hand. */
public class Utils {

    /**
     * Both return null while no application is known.
     */
    public static Context getApplication() {
        return ActivityStackManager.getApplication();
    }

    public static Context getAppContext() {
        return ActivityStackManager.getApplicationContext();
    }
}
