/*
 * Tracks a rewarded video started by RewardAdLoadCallback, sending click, show and show-failure
 * events to StatReporter with that callback's ad code, id and position. A failed show or a close
 * calls successCallback so the waiting action, such as opening a page, goes ahead. Reward
 * verification and playback events are received but do nothing.
 */
package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import app.share.poster.StatReporter;

public class RewardAdListener implements GMRewardedAdListener {
    private final RewardAdLoadCallback loadCallback;

    public RewardAdListener(RewardAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {

    }

    @Override
    public void onRewardClick() {
        // Click uses event code 2, show uses 5 and show failure uses 6, the same codes as the
        // other ad listeners.
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 2);
    }

    @Override
    public void onRewardedAdShow() {
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 5);
    }

    @Override
    public void onRewardedAdShowFail(@NonNull AdError adError) {
        StatReporter.reportAdEvent(loadCallback.fragment.getAttachActivity(), loadCallback.adCode, loadCallback.adId, loadCallback.position, 6);
        // A failed show continues the flow at once, just as a close does.
        loadCallback.successCallback.onSuccess();
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardedAdClosed() {
        // Closing is the normal path back to the caller, whether or not a reward was verified.
        loadCallback.successCallback.onSuccess();
    }
}
