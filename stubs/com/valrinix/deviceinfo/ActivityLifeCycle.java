// Stand-in for the device-info SDK: tracks which activities are started, so DeviceInfo can tell
// whether the app is in the foreground. Registering it more than once counts nothing twice.
package com.valrinix.deviceinfo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final Set<Integer> STARTED = new HashSet<>();
    private static String topActivity = "";

    public static synchronized int getStartedCount() {
        return STARTED.size();
    }

    public static synchronized String getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityLifeCycle.class) {
            STARTED.add(System.identityHashCode(activity));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (ActivityLifeCycle.class) {
            topActivity = activity.getClass().getName();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityLifeCycle.class) {
            STARTED.remove(System.identityHashCode(activity));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
