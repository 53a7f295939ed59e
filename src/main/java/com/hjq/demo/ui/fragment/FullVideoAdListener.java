/*
 * Reacts to the display of a full-screen video ad started by FullVideoAdLoadCallback. It reports
 * show, click and show-failure events to StatReporter with the ad's code, id and position, read
 * from that callback. A failed show or a close runs the callback's successCallback, which lets the
 * waiting action, such as opening a page, go ahead.
 */
package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import app.share.poster.StatReporter;

public class FullVideoAdListener implements GMFullVideoAdListener {
    private final FullVideoAdLoadCallback loadCallback;

    public FullVideoAdListener(FullVideoAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onFullVideoAdShow() {
        // Event code 5 on show, 2 on click and 6 on show failure; the identifiers come from the
        // load callback's package-private fields.
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 5);
    }

    @Override
    public void onFullVideoAdShowFail(@NonNull AdError adError) {
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 6);
        // A failed show still continues the flow, so the caller is not left waiting on an ad that
        // never appeared.
        loadCallback.successCallback.onSuccess();
    }

    @Override
    public void onFullVideoAdClick() {
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 2);
    }

    @Override
    public void onFullVideoAdClosed() {
        // Closing after a normal show is the usual path back to the caller.
        loadCallback.successCallback.onSuccess();
    }

    /**
     * Playback, skip and reward events are ignored; only close and show failure continue the flow.
     */
    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {

    }
}
