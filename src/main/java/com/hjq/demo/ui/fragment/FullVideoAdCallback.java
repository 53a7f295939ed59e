package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;

/**
 * Home page full-screen video before an entry: shown once cached and ready; every path (closed,
 * failed, not ready) ends in the entry's onSuccess.
 */
public class FullVideoAdCallback extends HomeAdCallback implements GMFullVideoAdLoadCallback, GMFullVideoAdListener {
    public FullVideoAdCallback(MainFragment fragment, String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        super(fragment, adCode, adId, position, successCallback);
    }

    @Override
    public void onFullVideoAdLoad() {
    }

    @Override
    public void onFullVideoCached() {
        report(0);
        // With no ad, or one not ready, the entry opens at once and nothing is shown.
        if (fragment.mGMAdFullVideoManager.getFullVideoAd() == null || !fragment.mGMAdFullVideoManager.getFullVideoAd().isReady()) {
            successCallback.onSuccess();
            return;
        }
        // The listener is set before showing, so that show failure and close reach this object and
        // open the entry.
        fragment.mGMAdFullVideoManager.getFullVideoAd().setFullVideoAdListener(this);
        fragment.mGMAdFullVideoManager.getFullVideoAd().showFullAd(fragment.getAttachActivity());
    }

    @Override
    public void onFullVideoLoadFail(@NonNull AdError adError) {
        loadFailed(adError);
    }

    @Override
    public void onFullVideoAdShow() {
        report(5);
    }

    @Override
    public void onFullVideoAdShowFail(@NonNull AdError adError) {
        report(6);
        successCallback.onSuccess();
    }

    @Override
    public void onFullVideoAdClick() {
        report(2);
    }

    @Override
    public void onFullVideoAdClosed() {
        // Only close and show failure open the entry once showing starts; the video complete,
        // error and skip events leave it waiting.
        successCallback.onSuccess();
    }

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
