package com.yj.zbsdk.core.utils;

import android.app.Activity;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/** The stack of open SDK screens and the last lifecycle state of each. */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Weak keys let a destroyed activity's state go; the list holds its activities until
     * removeActivity.
     */
    private final WeakHashMap<Activity, ActivityStackManager.State> states = new WeakHashMap<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Every added screen also records the host application.
        ActivityStackManager.init(activity);
        // Removing first keeps each activity in the list once, at the end, which is the top.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void addState(Activity activity, ActivityStackManager.State state) {
        states.put(activity, state);
        // Resuming moves a listed screen to the top; a screen never added is not inserted.
        if (state == ActivityStackManager.State.RESUMED && activities.remove(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeState(Activity activity) {
        states.remove(activity);
    }

    public synchronized ActivityStackManager.State getState(Activity activity) {
        return states.get(activity);
    }

    /** The most recently created or resumed SDK screen that is still open. */
    public synchronized Activity currentActivity() {
        // Walks from the top down, skipping screens that are finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }
}
