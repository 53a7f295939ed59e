// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/** A full-screen video for one ad unit. Every load fails with "no fill"; it is never ready. */
public class GMFullVideoAd {
    private boolean destroyed;
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
    }

    /** Reports "no fill" to the callback, later on the main thread, unless destroyed first. */
    public void loadAd(GMAdSlotFullVideo adSlot, GMFullVideoAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onFullVideoLoadFail(AdError.noFill());
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void showFullAd(Activity activity) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
