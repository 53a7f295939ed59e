// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/** A reward video for one ad unit. Every load fails with "no fill"; it is never ready. */
public class GMRewardAd {
    private boolean destroyed;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    /** Reports "no fill" to the callback, later on the main thread, unless destroyed first. */
    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onRewardVideoLoadFail(AdError.noFill());
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void showRewardAd(Activity activity) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
