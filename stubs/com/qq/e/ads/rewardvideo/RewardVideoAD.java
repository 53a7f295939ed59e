// Stand-in for the GDT ad SDK: no ad is ever filled.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/** A reward video for one placement. Every load ends in onError; show does nothing. */
public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /** Reports "no fill" to the listener, later on the main thread. */
    public void loadAD() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.noFill()));
    }

    /** Nothing is loaded, so nothing is shown. */
    public void showAD(Activity activity) {
    }
}
