/*
 * Handles load results for a rewarded video requested by MineFragment.loadGMRewardVideoAd. It
 * reports the load with event code 0 in onRewardVideoAdLoad and shows the ad only later, in
 * onRewardVideoCached. The ad comes from the fragment's mGMAdRewardManager and gets a
 * RewardAdListener bound to this object. A failure, or a cached ad that is missing or not ready,
 * calls successCallback at once.
 */
package com.hjq.demo.ui.fragment;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import app.share.poster.StatReporter;

public class RewardAdLoadCallback implements GMRewardedAdLoadCallback {
    /**
     * Package-private so RewardAdListener can read them when reporting.
     */
    final String position;
    final String adCode;
    final String adId;
    final MainFragment.SuccessCallback successCallback;
    final MineFragment fragment;

    public RewardAdLoadCallback(MineFragment fragment, String adCode, String adId, String position, MainFragment.SuccessCallback successCallback) {
        this.fragment = fragment;
        this.adCode = adCode;
        this.adId = adId;
        this.position = position;
        this.successCallback = successCallback;
    }

    @Override
    public void onRewardVideoAdLoad() {
        StatReporter.reportAdEvent(fragment.getAttachActivity(), adCode, adId, position, 0);
    }

    @Override
    public void onRewardVideoCached() {
        // Requires mGMAdRewardManager to be set before loading starts, as loadGMRewardVideoAd
        // does; a null or not-ready ad continues without showing.
        if (fragment.mGMAdRewardManager.getRewardAd() == null || !fragment.mGMAdRewardManager.getRewardAd().isReady()) {
            successCallback.onSuccess();
            return;
        }
        // The listener is attached before showRewardAd so that close and show-failure events
        // continue the flow.
        fragment.mGMAdRewardManager.getRewardAd().setRewardAdListener(new RewardAdListener(this));
        fragment.mGMAdRewardManager.getRewardAd().showRewardAd(fragment.getAttachActivity());
    }

    @Override
    public void onRewardVideoLoadFail(@NonNull AdError adError) {
        // Reports code 1 with the SDK's error code and message, then continues without an ad.
        StatReporter.reportAdFailure(fragment.getAttachActivity(), adCode, adId, position, 1, adError.code, adError.message);
        successCallback.onSuccess();
    }
}
