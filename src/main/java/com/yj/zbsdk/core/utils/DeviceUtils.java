package com.yj.zbsdk.core.utils;

import android.content.res.Resources;

/** Screen density helpers. */
public class DeviceUtils {

    public static float dip2px(float dp) {
        // Uses the system density. The 0.5 rounds when the caller casts to int: 15dp at density
        // 1.5 gives 23.
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }
}
