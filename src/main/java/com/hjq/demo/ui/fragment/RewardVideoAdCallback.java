package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

/**
 * Home page reward video before an entry: shown once cached and ready; every path (closed,
 * failed, not ready) ends in the entry's onSuccess.
 */
public class RewardVideoAdCallback extends HomeAdCallback implements GMRewardedAdLoadCallback, GMRewardedAdListener {
    public RewardVideoAdCallback(MainFragment fragment, String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        super(fragment, adCode, adId, position, successCallback);
    }

    @Override
    public void onRewardVideoAdLoad() {
        // The load event is reported on load, not on cache, unlike the full video callback.
        report(0);
    }

    @Override
    public void onRewardVideoCached() {
        // With no ad, or one not ready, the entry opens at once.
        if (fragment.mGMAdRewardManager.getRewardAd() == null || !fragment.mGMAdRewardManager.getRewardAd().isReady()) {
            successCallback.onSuccess();
            return;
        }
        // The listener is set before showing, so that show failure and close come here and open
        // the entry.
        fragment.mGMAdRewardManager.getRewardAd().setRewardAdListener(this);
        fragment.mGMAdRewardManager.getRewardAd().showRewardAd(fragment.getAttachActivity());
    }

    @Override
    public void onRewardVideoLoadFail(@NonNull AdError adError) {
        loadFailed(adError);
    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {
    }

    @Override
    public void onRewardClick() {
        report(2);
    }

    @Override
    public void onRewardedAdShow() {
        report(5);
    }

    @Override
    public void onRewardedAdShowFail(@NonNull AdError adError) {
        report(6);
        successCallback.onSuccess();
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
        // Only close and show failure open the entry once the ad is showing.
        successCallback.onSuccess();
    }
}
