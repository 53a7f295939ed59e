// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/** Loads native express ads for one ad unit. Every load fails with "no fill". */
public class GMUnifiedNativeAd {
    private boolean destroyed;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
    }

    /** Reports "no fill" to the callback, later on the main thread, unless destroyed first. */
    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onAdLoadedFail(AdError.noFill());
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
