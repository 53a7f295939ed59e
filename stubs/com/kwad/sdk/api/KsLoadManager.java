// Stand-in for the Kuaishou ad SDK: no ad is ever filled.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Loads ads and the video content page. Every ad load ends in onError("no fill"), later on the
 * main thread; the content page is an empty page that never plays a video.
 */
public class KsLoadManager {
    /** The stand-in's code for "no ad to fill this request". */
    public static final int ERROR_NO_FILL = 1000;
    private static final String NO_FILL_MESSAGE = "no fill";

    KsLoadManager() {
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_FILL, NO_FILL_MESSAGE));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_FILL, NO_FILL_MESSAGE));
    }

    /** Result of loadInterstitialAd. */
    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    /** Result of loadRewardVideoAd: the list once loaded, then once its videos are ready. */
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
