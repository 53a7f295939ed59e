/*
 * Tracks an interstitial ad shown by InterstitialAdLoadCallback. It reports show, click and
 * show-failure events through StatReporter, using that callback's ad code, id and position. A
 * failed show or a close calls the callback's successCallback so the action waiting behind the ad
 * goes ahead.
 */
package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import app.share.poster.StatReporter;

public class InterstitialAdListener implements GMInterstitialAdListener {
    private final InterstitialAdLoadCallback loadCallback;

    public InterstitialAdListener(InterstitialAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onInterstitialShow() {
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 5);
    }

    @Override
    public void onInterstitialShowFail(@NonNull AdError adError) {
        // Event code 6, then the flow continues just as if the ad had been closed.
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 6);
        loadCallback.successCallback.onSuccess();
    }

    @Override
    public void onInterstitialAdClick() {
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 2);
    }

    /**
     * Leaving the app and opening are not tracked and do not continue the flow.
     */
    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onInterstitialClosed() {
        // The normal end of the ad; e.g. after a withdraw tap whose strategy used type 104, this
        // leads to enterPage opening the withdraw screen.
        loadCallback.successCallback.onSuccess();
    }
}
