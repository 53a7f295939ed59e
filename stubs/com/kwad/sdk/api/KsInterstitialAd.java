// Stand-in for the Kuaishou ad SDK: no ad is ever filled.
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * One loaded interstitial, as handed to KsLoadManager.InterstitialAdListener.onInterstitialAdLoad.
 * The stand-in never fills a load, so no instance is ever handed out.
 */
public interface KsInterstitialAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    /** Events of a shown interstitial. */
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onSkippedAd();

        void onVideoPlayStart();

        void onVideoPlayEnd();
    }
}
