// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/** An interstitial for one ad unit. Every load fails with "no fill"; it is never ready. */
public class GMInterstitialAd {
    private boolean destroyed;
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
    }

    /** Reports "no fill" to the callback, later on the main thread, unless destroyed first. */
    public void loadAd(GMAdSlotInterstitial adSlot, GMInterstitialAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onInterstitialLoadFail(AdError.noFill());
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void showAd(Activity activity) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
