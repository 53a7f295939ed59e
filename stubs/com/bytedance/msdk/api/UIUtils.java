// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen measures used to size ad slots. */
public final class UIUtils {
    private UIUtils() {
    }

    /** The screen width in dp. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
