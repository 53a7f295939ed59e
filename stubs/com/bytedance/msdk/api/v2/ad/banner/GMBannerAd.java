// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/** A banner for one ad unit. Every load fails with "no fill", so there is never a view to show. */
public class GMBannerAd {
    private boolean destroyed;
    private GMBannerAdListener listener;

    public GMBannerAd(Activity activity, String adUnitId) {
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** Reports "no fill" to the callback, later on the main thread, unless destroyed first. */
    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onAdFailedToLoad(AdError.noFill());
            }
        });
    }

    /** The banner view, or null while no banner is loaded (always, here). */
    public View getBannerView() {
        return null;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
