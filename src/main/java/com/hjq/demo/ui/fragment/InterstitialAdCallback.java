package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;

/**
 * Home page interstitial before an entry: shows the ad when it is ready and reports load, show,
 * click and failure; every path (closed, failed, not ready) ends in the entry's onSuccess.
 */
public class InterstitialAdCallback extends HomeAdCallback implements GMInterstitialAdLoadCallback, GMInterstitialAdListener {
    public InterstitialAdCallback(MainFragment fragment, String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        super(fragment, adCode, adId, position, successCallback);
    }

    @Override
    public void onInterstitialLoad() {
        // Unlike the video callbacks, the interstitial is checked and shown straight from the load
        // callback, with no separate cached step.
        report(0);
        // With no ad, or one not ready, the entry opens at once.
        if (fragment.mGMAdInterstitialManager.getInterstitialAd() == null || !fragment.mGMAdInterstitialManager.getInterstitialAd().isReady()) {
            successCallback.onSuccess();
            return;
        }
        // The listener is set before showAd, so that show failure and close come here and open the
        // entry.
        fragment.mGMAdInterstitialManager.getInterstitialAd().setAdInterstitialListener(this);
        fragment.mGMAdInterstitialManager.getInterstitialAd().showAd(fragment.getAttachActivity());
    }

    @Override
    public void onInterstitialLoadFail(@NonNull AdError adError) {
        loadFailed(adError);
    }

    @Override
    public void onInterstitialShow() {
        report(5);
    }

    @Override
    public void onInterstitialShowFail(@NonNull AdError adError) {
        report(6);
        successCallback.onSuccess();
    }

    @Override
    public void onInterstitialAdClick() {
        report(2);
    }

    @Override
    public void onAdLeftApplication() {
    }

    /**
     * Opening and leaving the app do not open the entry; only close and show failure do.
     */
    @Override
    public void onAdOpened() {
    }

    @Override
    public void onInterstitialClosed() {
        successCallback.onSuccess();
    }
}
