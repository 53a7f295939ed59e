package com.yj.zbsdk.utils;

import androidx.core.content.ContextCompat;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** Resource look-ups through the application context. */
public class ResUtils {

    public static int getColor(int colorRes) {
        // The application context works without an activity, but ignores any activity theme.
        return ContextCompat.getColor(ActivityStackManager.getApplicationContext(), colorRes);
    }
}
