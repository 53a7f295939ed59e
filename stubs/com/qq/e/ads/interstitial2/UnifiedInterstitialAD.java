// Stand-in for the GDT ad SDK: no ad is ever filled.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/** An interstitial for one placement. Every load ends in onNoAD; show does nothing. */
public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /** Reports "no fill" to the listener, later on the main thread, unless destroyed first. */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(AdError.noFill());
            }
        });
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
