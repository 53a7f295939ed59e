/*
 * Handles the load result of an interstitial ad requested by MineFragment.loadGMInteractionAd. On
 * success it reports the load, then shows the ad from the fragment's manager with an
 * InterstitialAdListener tied to this object. On failure it reports the error and continues at
 * once. Its package-private fields carry the ad's identifiers and the success callback to that
 * listener.
 */
package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import app.share.poster.StatReporter;

public class InterstitialAdLoadCallback implements GMInterstitialAdLoadCallback {
    /**
     * Package-private so InterstitialAdListener can read them when reporting.
     */
    final String position;
    final String adCode;
    final String adId;
    final MainFragment.SuccessCallback successCallback;
    final MineFragment fragment;

    public InterstitialAdLoadCallback(MineFragment fragment, String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        this.fragment = fragment;
        this.adCode = adCode;
        this.adId = adId;
        this.position = position;
        this.successCallback = successCallback;
    }

    @Override
    public void onInterstitialLoad() {
        StatReporter.reportAdEvent(fragment.getAttachActivity(), adCode, adId, position, 0);
        // Depends on mGMAdInterstitialManager having been set by the fragment before loading
        // started; a null or not-ready ad continues the flow without showing anything.
        if (fragment.mGMAdInterstitialManager.getInterstitialAd() == null || !fragment.mGMAdInterstitialManager.getInterstitialAd().isReady()) {
            successCallback.onSuccess();
            return;
        }
        // The listener is attached first, then showAd, so that show, click and close events are
        // delivered.
        fragment.mGMAdInterstitialManager.getInterstitialAd().setAdInterstitialListener(new InterstitialAdListener(this));
        fragment.mGMAdInterstitialManager.getInterstitialAd().showAd(fragment.getAttachActivity());
    }

    @Override
    public void onInterstitialLoadFail(@NonNull AdError adError) {
        // Event code 1 with the SDK's code and message; successCallback then runs so a failed ad
        // does not block the waiting action.
        StatReporter.reportAdFailure(fragment.getAttachActivity(), adCode, adId, position, 1, adError.code, adError.message);
        successCallback.onSuccess();
    }
}
