package com.yj.zbsdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yj.zbsdk.core.utils.ActivityManager;

/**
 * Holds the host application and starts SDK screens from the top activity (or from the
 * application with NEW_TASK when no activity is known).
 */
public class ActivityStackManager {

    /**
     * Passed to ActivityManager.addState; only RESUMED changes the screen order there.
     */
    public enum State {CREATED, STARTED, RESUMED, PAUSED, STOPPED, SAVE_INSTANCE}

    /** The host application; read directly by Kotlin callers, so it is filled as early as possible. */
    public static Application application = findApplication();

    /**
     * Throwable is caught so a missing or not yet ready utilcode library leaves application null
     * instead of failing class loading; getApplication tries again later.
     */
    private static Application findApplication() {
        try {
            return com.blankj.utilcode.util.Utils.getApp();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Called when the host (or an SDK screen) is known; keeps the application. */
    public static void init(Context context) {
        if (context != null) {
            // An activity's application context is its Application, so the cast holds for any
            // context from this app.
            application = (Application) context.getApplicationContext();
        }
    }

    public static Application getApplication() {
        // Retried on each call while still null.
        if (application == null) {
            application = findApplication();
        }
        return application;
    }

    public static Context getApplicationContext() {
        Application app = getApplication();
        return app == null ? null : app.getApplicationContext();
    }

    /**
     * SDK screens come first; the top activity tracked by utilcode is only the fallback.
     */
    public static Activity getTopActivity() {
        Activity top = ActivityManager.getInstance().currentActivity();
        if (top != null) {
            return top;
        }
        try {
            return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        } catch (Throwable e) {
            return null;
        }
    }

    public static void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public static void startActivity(Class<?> clazz, Bundle extras) {
        Activity top = getTopActivity();
        Context context = top != null ? top : getApplicationContext();
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an activity must start activities with NEW_TASK.
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
